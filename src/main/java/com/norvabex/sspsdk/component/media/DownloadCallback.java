/*
 * Receives the result of one prefetch download and routes the file. A null path counts as a
 * failure, html archives are unpacked by HtmlUnzipper, and every other type is registered with
 * CacheManager under its type.
 */
package com.norvabex.sspsdk.component.media;

import com.norvabex.sspsdk.component.download2.DownloadConfig;
import com.norvabex.sspsdk.component.download2.DownloadListener3;

import java.io.File;

final class DownloadCallback implements DownloadListener3 {
    private long startTime;
    private String url;
    private String fileType;

    DownloadCallback(long startTime, String url, String fileType) {
        this.startTime = startTime;
        this.url = url;
        this.fileType = fileType;
    }

    @Override
    public final void onFinished(DownloadConfig config) {
        if (config.getPath() == null) {
            onFailed();
        } else if ("html".equals(this.fileType)) {
            HtmlUnzipper.unzipAsync(config.getPath());
        } else {
            CacheManager.getInstance().add(new File(config.getPath()), this.fileType);
        }
    }

    @Override
    public final void onFailed() {
    }
}
