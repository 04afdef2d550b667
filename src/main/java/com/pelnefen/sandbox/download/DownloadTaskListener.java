/*
 * Callback contract for a download task's byte progress and for general task updates.
 */
package com.pelnefen.sandbox.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

public interface DownloadTaskListener {

    void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes);
    void onTaskUpdate(final BaseDownloadTask task);

}
