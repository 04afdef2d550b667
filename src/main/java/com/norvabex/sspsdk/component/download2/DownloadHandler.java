package com.norvabex.sspsdk.component.download2;

public interface DownloadHandler {

    /**
     * @param c request context
     * @throws IllegalStateException
     */
    boolean handle(DownloadRequest c) throws IllegalStateException;

    /**
     * @param downloadResult result from resolve
     */
    boolean launch(DownloadResult downloadResult);

    /**
     * @param c request context
     * @return download result
     */
    DownloadResult resolve(DownloadRequest c);

    final class DownloadResult {

        public String filePath;

        public String url;

        public String errorMessage;

        public String fileName;

        public boolean success;
    }

}
