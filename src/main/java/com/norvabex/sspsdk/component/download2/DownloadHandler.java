package com.norvabex.sspsdk.component.download2;

public interface DownloadHandler {

    /**
     * @param request request context
     * @throws IllegalStateException
     */
    boolean handle(DownloadRequest request) throws IllegalStateException;

    /**
     * @param downloadResult result from resolve
     */
    boolean launch(DownloadResult downloadResult);

    /**
     * @param request request context
     * @return download result
     */
    DownloadResult resolve(DownloadRequest request);

    final class DownloadResult {

        public String targetPackage;

        public String url;

        public String deepLink;

        public String appPackage;

        public boolean success;
    }

}
