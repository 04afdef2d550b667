package com.norvabex.sspsdk.component.download2;

/**
 * Outcome of a creative download by FileDownloader2: the finished download's config, or failure.
 */
public interface DownloadListener3 {
    void onFinished(DownloadConfig config);

    void onFailed();
}
