/*
 * Runs the APK download for a single request. start restores state from the task registry and any
 * existing file. schedule either installs a finished file or, on the shared executor, prepares
 * directory, file and total size before calling runDownload. runDownload starts a DownloadThread,
 * polls it once a second, obeys the command set by pause and cancel, restarts a failed thread up
 * to MAX_RESTARTS times and reports progress. On reaching the total it reads the APK's package
 * name, reports a downloaded event, updates the registry and starts installation; failures delete
 * the file and registry record.
 */
package com.norvabex.sspsdk.component.download2;

import android.content.Context;
import android.text.TextUtils;

import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.ReportKey;
import com.norvabex.sspsdk.http.HttpUtils;
import com.norvabex.sspsdk.thread.TaskExecutor;
import com.norvabex.sspsdk.util.AppInstallUtils;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.ssp.tracking.AdEventReporter;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载器，一个实例处理一个下载任务
 */
final class Downloader2 {
    private static final String TAG = "ssp_downloader";
    // a download thread that fails is started again this many times before the download fails
    private static final int MAX_RESTARTS = 3;

    private Context context;
    // 1 下载中，2 已暂停，3 已取消或失败，5 下载完成
    private int status = 0;
    // 1 开始，2 暂停，3 取消，4 停止，5 已完成
    private int command = 0;

    private File apkDir;
    private File apkFile;
    DownloadRequest task;
    DownloadListener2 listener;
    private DownloadThread downloadThread;

    /**
     * Written by the download thread through the synchronized addDownloaded and read by the poll
     * loop, which compares it with totalBytes to decide success.
     */
    private long downloadedBytes = 0;
    /**
     * Byte count at the previous poll, used to compute speed.
     */
    private long lastBytes = 0;
    private long totalBytes = 0;
    private DownloadTaskRegistry taskStore;

    Downloader2(Context context) {
        this.context = context;
        // Files live under a hidden directory in the app's external files dir. A null context
        // leaves it null, so start only resets the task status and schedule returns without
        // downloading.
        this.apkDir = null != context ? new File(context.getExternalFilesDir(null), ".issp_apk") : null;
        this.taskStore = DownloadTaskRegistry.getInstance(context);
    }

    final void start(DownloadRequest task, DownloadListener2 listener) {
        this.task = task;
        this.listener = listener;

        // Without a stored record the request is treated as new: status 0 makes schedule delete
        // any stale file and fetch the size again.
        DownloadRequest localTask = DownloadTaskRegistry.find(task.getId());
        if (null == localTask) {
            this.task.setStatus(0);
            return;
        }

        if (this.apkDir==null) {
            this.task.setStatus(0);
            return;
        }

        this.apkFile = new File(apkDir, localTask.getFileName());
        // An existing file lets the download resume. Its length becomes the downloaded count, and
        // the stored URL, status, name, size and type are copied onto the incoming request. For
        // example, a 3,000,000-byte partial file of a 10,000,000-byte total continues from byte
        // 3,000,000.
        if (this.apkFile.exists()) {
            this.downloadedBytes = this.apkFile.length();
            this.totalBytes = localTask.getTotalSize();
            if (localTask.getStatus() == 5) {
                this.status = 5;
            }
            this.notifyPrepared(this.totalBytes, this.downloadedBytes);
            this.task.setUrl(localTask.getUrl());
            this.task.setStatus(localTask.getStatus());
            this.task.setFileName(localTask.getFileName());
            this.task.setTotalSize(localTask.getTotalSize());
            this.task.setType(localTask.getDownloadType());
            DownloadTaskRegistry.update(this.task);
        } else {
            // A record without its file is dropped so the download starts from zero.
            DownloadTaskRegistry.remove(task.getId());
            this.task.setStatus(0);
        }

    }

    final int getStatus() {
        return this.status;
    }

    final int getProgress() {
        // Integer percent, truncated: 2,500,000 of 10,000,000 bytes gives 25. It is 0 while the
        // total is unknown.
        return this.totalBytes > 0L ? (int) ((float) this.downloadedBytes / (float) this.totalBytes * 100) : 0;
    }

    final void pause() {
        // pause and cancel only set the command; the poll loop in runDownload acts on it at its
        // next pass, about a second later at most.
        this.command = 2;
    }

    final void cancel() {
        this.command = 3;
    }

    final void schedule() {
        boolean prepared = false;
        // A completed file is installed instead of downloaded again, and a running download
        // (status 1) is left alone.
        if (this.status == 5 && this.apkFile != null && this.apkFile.exists()) {
            AppInstallUtils.installApk(this.apkFile.getAbsolutePath());
            prepared = true;
        }

        if (prepared) {
            return;
        } else if (this.status == 1) {
            return;
        }

        if (this.apkDir == null) {
            return;
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            public final void run() {
                // Setting command 1 replaces an earlier pause, so the new poll loop does not stop
                // at once.
                Downloader2.this.command = 1;

                if (!Downloader2.this.apkDir.exists()) {
                    if (!Downloader2.this.apkDir.mkdirs()) {
                        Downloader2.this.handleFailure();
                        return;
                    }
                }

                Downloader2.this.apkFile = new File(Downloader2.this.apkDir, task.getFileName());

                // Status 0 means a fresh download. Any old file is removed and the size is
                // fetched; only after a positive size is the task registered and reported as a
                // download event.
                if (task.getStatus() == 0) {
                    if (Downloader2.this.apkFile.exists()) {
                        Downloader2.this.apkFile.delete();
                    }

                    Downloader2.this.downloadedBytes = 0L;
                    Downloader2.this.totalBytes = fetchContentLength(task.getUrl());

                    if (Downloader2.this.totalBytes <= 0L) {
                        Downloader2.this.handleFailure();
                        return;
                    }

                    task.setTotalSize(Downloader2.this.totalBytes);

                    Map<ReportKey, Object> mediaParam = new HashMap<>();
                    mediaParam.put(ReportKey.KEY_DOWNLOAD_TYPE, task.getDownloadType());
                    DownloadTaskRegistry.add(task);
                    AdEventReporter.getInstance().report(task.getAdId(), AdEvent.AD_EVENT_DOWNLOAD, mediaParam);
                } else if (!Downloader2.this.apkFile.exists()) {
                    Downloader2.this.downloadedBytes = 0L;
                    if (Downloader2.this.totalBytes <= 0) {
                        Downloader2.this.totalBytes = fetchContentLength(task.getUrl());

                        if (Downloader2.this.totalBytes <= 0) {
                            Downloader2.this.handleFailure();
                            return;
                        }

                        task.setTotalSize(Downloader2.this.totalBytes);
                    }

                    task.setStatus(0);
                    DownloadTaskRegistry.update(task);
                }

                Downloader2.this.notifyPrepared(Downloader2.this.totalBytes, Downloader2.this.downloadedBytes);
                Downloader2.this.runDownload();
            }
        });

    }

    /**
     * Opens a plain GET and reads Content-Length only for 2xx replies. It returns 0 on an
     * exception, a non-2xx reply or no connection, and -1 when the length is unknown; callers
     * treat both as failure. The int result caps sizes at about 2 GiB.
     */
    private static int fetchContentLength(String url) {
        HttpURLConnection connection = null;
        int contentLength = 0;

        try {
            connection = HttpUtils.openConnection(url, "GET", null);
            if (connection != null) {
                if (connection.getResponseCode() >= HttpURLConnection.HTTP_OK && connection.getResponseCode() < HttpURLConnection.HTTP_MULT_CHOICE) {
                    contentLength = connection.getContentLength();
                }
            }
        } catch (IOException e) {
            Logger.log(TAG, "open HttpURLConnection failed.", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return contentLength;
    }

    private void runDownload() {
        // Runs on an executor thread and holds it with one-second sleeps until the download ends,
        // is paused or is cancelled.
        this.status = 1;
        this.task.setStatus(1);

        try {
            // If the file is already complete no thread starts, and the loop ends on its first
            // pass.
            if (this.downloadedBytes < this.totalBytes) {
                this.downloadThread = new DownloadThread(this, this.task.getUrl(), this.apkFile, this.totalBytes, this.downloadedBytes);
                this.downloadThread.setPriority(7);
                this.downloadThread.start();
            } else {
                this.downloadThread = null;
            }

            this.lastBytes = this.downloadedBytes;

            boolean goLoop = true;
            int restarts = 0;
            while (goLoop) {
                switch (this.command) {
                    case 0:
                        break;
                    case 1:
                        this.status = 1;
                        break;
                    case 2:
                        // Pause cancels the thread but keeps the file and sets the record to
                        // status 2, so a later run can continue from the bytes already on disk.
                        if (this.status != 2 && null != this.downloadThread) {
                            this.downloadThread.cancel();
                            this.status = 2;
                            this.task.setStatus(2);
                            DownloadTaskRegistry.update(this.task);
                            final float progress = ApkFileUtils.toPercent(this.downloadedBytes, this.totalBytes);
                            this.notifyProgress(this.downloadedBytes, progress, 0.0F);
                            if (this.listener != null && this.task != null) {
                                TaskExecutor.getInstance().execute(new Runnable() {
                                    public final void run() {
                                        listener.onPause(task.getId(), progress);
                                    }
                                });
                            }
                        }
                        return;
                    case 3:
                        // Cancel stops the thread, forgets the record and deletes the partial
                        // file; no listener callback is sent.
                        if (null != this.downloadThread) {
                            this.downloadThread.cancel();
                        }
                        this.status = 3;
                        DownloadTaskRegistry.remove(this.task.getId());
                        this.apkFile.delete();
                        return;
                    case 4:
                        // Stop ends the download with status 3 and queues onFinish, leaving the
                        // file and record in place.
                        if (this.status != 3 && null != this.downloadThread) {
                            this.downloadThread.cancel();
                            this.status = 3;
                            this.notifyProgress(0L, 0.0F, 0.0F);
                            if (this.listener != null) {
                                TaskExecutor.getInstance().execute(new Runnable() {
                                    public final void run() {
                                        listener.onFinish();
                                    }
                                });
                            }
                        }
                        return;
                    default:
                        break;
                }

                long startTime = System.currentTimeMillis();
                // A null thread counts as finished, which is how an already complete file skips
                // straight to the result check.
                boolean threadFinished = null == this.downloadThread || this.downloadThread.isFinished();
                if (!threadFinished) {
                    goLoop = true;
                    // A thread that failed or was cancelled is replaced by one starting at the
                    // current byte count. After MAX_RESTARTS replacements the loop breaks and the
                    // size check decides; for example, a fourth failure makes restarts 4 > 3.
                    if (this.downloadThread.getDownloadedOffset() == -1L || this.downloadThread.isCanceled()) {
                        if (++restarts > MAX_RESTARTS) {
                            break;
                        }
                        this.downloadThread = new DownloadThread(this, this.task.getUrl(), this.apkFile, this.totalBytes, this.downloadedBytes);
                        this.downloadThread.setPriority(7);
                        this.downloadThread.start();
                    }
                } else {
                    goLoop = false;
                }

                final long progressBytes = this.downloadedBytes;
                final float progress = ApkFileUtils.toPercent(this.downloadedBytes, this.totalBytes);
                float speed = 0.0F;
                float intervalSecond = (float) (System.currentTimeMillis() - startTime) / 1000.0F;
                if (intervalSecond > 0.0F) {
                    // Speed is KB per second truncated to one decimal; for example, 51,200 bytes
                    // over 1 second gives 50.0.
                    speed = (float) ((int) ((float) (this.downloadedBytes - this.lastBytes) / intervalSecond / 1024.0F * 10.0F)) / 10.0F;
                }

                this.notifyProgress(progressBytes, progress, speed);

                this.lastBytes = this.downloadedBytes;
                // The one-second sleep sets the poll and progress interval.
                Thread.sleep(1000L);
            }

            // Success needs the byte count to equal the expected size exactly; any other count
            // after the loop is a failure.
            if (this.downloadedBytes == this.totalBytes) {
                this.notifyProgress(this.downloadedBytes, 100.0F, 0.0F);
                this.status = 5;
                this.command = 5;
                String filePath = this.apkFile.getAbsolutePath();
                // An APK whose package name cannot be read is treated as a failed download.
                String packageName = ApkFileUtils.getApkPackageName(this.context, filePath);
                if (TextUtils.isEmpty(packageName)) {
                    this.handleFailure();
                } else {
                    // The downloaded event is reported only on the first completion, so a record
                    // already at status 5 skips it. The real package name is added only when it
                    // differs from the request key.
                    if (task.getStatus() != 5) {
                        Map<ReportKey, Object> reportParams = new HashMap(8);
                        if (!TextUtils.equals(packageName, task.getKey())) {
                            reportParams.put(ReportKey.KEY_REAL_APK_NAME, packageName);
                        }

                        reportParams.put(ReportKey.KEY_DOWNLOAD_TYPE, this.task.getDownloadType());
                        AdEventReporter.getInstance().report(task.getAdId(), AdEvent.AD_EVENT_DOWNLOADED, reportParams);
                    }


                    task.setStatus(5);
                    task.setRealName(packageName);
                    DownloadTaskRegistry.update(this.task);
                    if (this.listener != null && this.task != null) {
                        TaskExecutor.getInstance().execute(new Runnable() {
                            public final void run() {
                                listener.onComplete(task.getId(), task.getKey());
                            }
                        });
                    }

                    // Installation starts on this thread after the completion callback has been
                    // queued.
                    AppInstallUtils.installApk(filePath);
                }
            } else {
                Logger.log(TAG, new Object[]{"file download failed."});
                this.handleFailure();
            }
        } catch (Exception e) {
            Logger.log(TAG, "file download exception.", e);
            this.handleFailure();
        }

    }

    /**
     * Called by the download thread for each chunk, and with a negative value when a range is
     * refused; synchronized so concurrent adds are not lost.
     */
    protected final synchronized void addDownloaded(long count) {
        this.downloadedBytes += count;
    }

    /**
     * Failure leaves the downloader at status 3 but marks the task 6, deletes the partial file and
     * its registry record, then queues onFail.
     */
    private void handleFailure() {
        this.status = 3;
        this.task.setStatus(6);
        this.downloadedBytes = 0L;
        if (this.apkFile != null) {
            this.apkFile.delete();
        }
        DownloadTaskRegistry.remove(this.task.getId());

        if (this.listener != null && this.task != null) {
            TaskExecutor.getInstance().execute(new Runnable() {
                public final void run() {
                    listener.onFail(task.getId());
                }
            });
        }
    }

    private void notifyProgress(final long downloadedBytes, final float progress, final float speed) {
        // Progress is delivered only while the downloader is at status 1, and listener calls run
        // on the executor rather than the calling thread.
        if (this.listener != null && this.task != null && this.status == 1) {
            TaskExecutor.getInstance().execute(new Runnable() {
                public final void run() {
                    listener.onProgress(task.getId(), progress);
                }
            });
        }
    }

    private void notifyPrepared(final long totalSize, final long downloadedBytes) {
        if (this.listener != null && this.task != null) {
            // Queues onStart on the executor.
            TaskExecutor.getInstance().execute(new Runnable() {
                public final void run() {
                    listener.onStart();
                }
            });
        }
    }
}
