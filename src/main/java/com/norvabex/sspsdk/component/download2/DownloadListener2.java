package com.norvabex.sspsdk.component.download2;

/**
 * Progress of an APK download by Downloader2; the identifier is the task's download URL.
 */
public interface DownloadListener2 {
    void onProgress(String identifier, float progress);

    void onPause(String identifier, float progress);

    void onFail(String identifier);

    /** The APK is downloaded; packageName is the package the task expects. */
    void onComplete(String identifier, String packageName);

    /** The download is prepared (its size known) and starts. */
    void onStart();

    /** The download was stopped. */
    void onFinish();
}
