/*
 * Worker thread that downloads one URL into a file from a given byte offset using an HTTP Range
 * request. It writes through a RandomAccessFile and adds each chunk to the owning Downloader2's
 * counter. The owner polls it: getDownloadedOffset is -1 after any failure or cancel, and
 * isFinished turns true only after the stream ends without a cancel. cancel just sets a flag that
 * is checked after each chunk.
 */
package com.norvabex.sspsdk.component.download2;

import com.norvabex.sspsdk.http.HttpUtils;
import com.norvabex.sspsdk.util.Logger;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

final class DownloadThread extends Thread {
    private static final String TAG = "ssp_downloader";

    private Downloader2 owner;
    private String url;
    private File file;
    private boolean interrupted = false;
    private boolean finished = false;
    private long downloadedOffset = 0L;
    private long totalSize;

    DownloadThread(Downloader2 owner, String url, File downloadFile, long totalSize, long downloadedOffset) {
        this.url = url;
        this.file = downloadFile;
        this.owner = owner;
        this.totalSize = totalSize;
        this.downloadedOffset = downloadedOffset;
    }

    public final void run() {
        InputStream is = null;
        RandomAccessFile apkRAF = null;

        try {
            Map<String, String> headers = new HashMap(1);
            // Requests the bytes from the current offset to the end; for example, offset 5000
            // sends bytes=5000-.
            headers.put("Range", "bytes=" + this.downloadedOffset + "-");
            HttpURLConnection conn = HttpUtils.openConnection(this.url, "GET", headers);
            if (null == conn) {
                this.downloadedOffset = -1L;
                return;
            }

            int responseCode = conn.getResponseCode();
            // A 200 reply to a ranged request means the server sent the whole file, so the bytes
            // already counted are subtracted from the owner and writing restarts at 0.
            if (this.downloadedOffset > 0L && responseCode == HttpURLConnection.HTTP_OK) {
                // The whole file comes again: it is written from the start.
                Logger.log(TAG, new Object[]{"range not supported."});
                this.owner.addDownloaded(-this.downloadedOffset);
                this.downloadedOffset = 0L;
            }

            is = conn.getInputStream();

            byte[] buffer = new byte[1048576];
            // Mode rwd writes each chunk's content synchronously to storage, and seeking to the
            // offset continues the existing file in place.
            apkRAF = new RandomAccessFile(this.file, "rwd");
            apkRAF.seek(this.downloadedOffset);

            int readBytes;
            while ((readBytes = is.read(buffer, 0, buffer.length)) != -1) {
                apkRAF.write(buffer, 0, readBytes);
                this.downloadedOffset += readBytes;
                this.owner.addDownloaded(readBytes);
                // Cancellation is only seen between reads, so one more buffer of up to 1 MiB may
                // be written and counted after cancel.
                if (this.interrupted) {
                    this.downloadedOffset = -1L;
                    Logger.log(TAG, new Object[]{"download interrupt."});
                    break;
                }
            }

            if (!this.interrupted) {
                Logger.log(TAG, new Object[]{"download finish"});
                this.finished = true;
            }
        } catch (Exception e) {
            // Setting -1 is how the owner's poll loop learns the thread failed and must start a
            // new one.
            this.downloadedOffset = -1L;
            Logger.log(TAG, e);
        } finally {
            if (apkRAF != null) {
                try {
                    apkRAF.close();
                } catch (Exception e) {
                    Logger.log(TAG, e);
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Logger.log(TAG, e);
                }
            }
        }

    }

    final void cancel() {
        this.interrupted = true;
    }

    final boolean isCanceled() {
        return this.interrupted;
    }

    final boolean isFinished() {
        return this.finished;
    }

    final long getDownloadedOffset() {
        return this.downloadedOffset;
    }
}
