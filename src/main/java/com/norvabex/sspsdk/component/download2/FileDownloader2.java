/*
 * Downloads a URL into the config's directory on the IO executor, resuming from a partial .cdf
 * file named by the URL's MD5 and renaming it to the final name on success. Concurrent requests
 * for one URL share a single download: later callers only add a weak listener under the MD5 key,
 * and notifyListeners, holding the same class lock, calls each listener still referenced and then
 * removes the key. An existing final file skips the network and reports success at once.
 */
package com.norvabex.sspsdk.component.download2;

import com.norvabex.sspsdk.thread.TaskExecutor;
import com.norvabex.sspsdk.http.HttpUtils;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.StringUtils2;
import com.norvabex.sspsdk.util.ViewUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileDownloader2 {

    /**
     * Keyed by the URL's MD5; a key is present only while a download for it is running. Listeners
     * are held weakly, so one with no other strong reference may be collected and is then skipped.
     */
    private static Map<String, List<WeakReference<DownloadListener3>>> pendingListeners = new HashMap<>();

    public static void download(final DownloadConfig config, final DownloadListener3 listener) {
        // The config's name carries the URL; with an empty URL or no directory the method returns
        // without ever calling the listener.
        if (StringUtils2.isEmpty(config.getName()) || config.getDir() == null) {
            return;
        }
        TaskExecutor.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final String url = config.getName();
                final String key = ViewUtils.md5(url);
                // The default name is the MD5 key plus the URL's extension, so the same URL always
                // maps to the same file.
                if (config.getFileName() == null) {
                    config.setFileName(key + StringUtils2.getExtension(url));
                }
                File downloadedFile = new File(config.getDir(), config.getFileName());

                // A finished file from an earlier run counts as success: the listener gets
                // onFinished on this IO thread with the file's length, and no entry is made in
                // pendingListeners.
                if (downloadedFile.exists()) {
                    config.setSize(downloadedFile.length());
                    listener.onFinished(config);
                    return;
                }
                // Same monitor as the static synchronized notifyListeners, so a listener is either
                // added before its list is notified and removed, or finds no entry and starts a
                // fresh download.
                synchronized (FileDownloader2.class) {
                    if (pendingListeners.containsKey(key) && pendingListeners.get(key) != null) {
                        pendingListeners.get(key).add(new WeakReference<>(listener));
                        return;
                    } else {
                        List<WeakReference<DownloadListener3>> listeners = new ArrayList<>();
                        listeners.add(new WeakReference<>(listener));
                        pendingListeners.put(key, listeners);
                    }
                }
                int responseCode = -1;
                // getMode() sets the attempt count; at 0 or below no attempt runs and listeners
                // get onFailed. Each retry resumes from whatever the .cdf file already holds.
                for (int i = 0; i < config.getMode(); i++) {
                    try {
                        responseCode = downloadToFile(config, url, key);
                        if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                            File file = new File(config.getDir(), key + ".cdf");
                            if (file.exists()) {
                                // Only a 200 or 206 response moves the partial file to the final
                                // name and ends the retries.
                                file.renameTo(downloadedFile);
                            }
                            break;
                        }
                    } catch (Exception e) {
                        Logger.log("ssp_file_download", "downloadFile: ", e);
                        responseCode = -1;
                    }
                }
                // Runs on the IO thread, so listeners are called off the caller's thread.
                notifyListeners(responseCode, config, key);
            }
        });
    }

    /**
     * Any code other than 200 or 206, including the -1 used for exceptions or a missing
     * connection, sends onFailed to every listener.
     */
    private static synchronized void notifyListeners(long responseCode, DownloadConfig config, String key) {
        List<WeakReference<DownloadListener3>> listeners = pendingListeners.get(key);
        if (listeners == null) {
            return;
        }
        if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
            for (WeakReference<DownloadListener3> weakReference : listeners) {
                if (weakReference.get() != null) {
                    weakReference.get().onFinished(config);
                }
            }
        } else {
            for (WeakReference<DownloadListener3> weakListener : listeners) {
                if (weakListener.get() != null) {
                    weakListener.get().onFailed();
                }
            }
        }

        // Removing the key lets the next request for this URL start a new download.
        pendingListeners.remove(key);
    }

    /**
     * Returns the HTTP code, or -1 when no connection is opened or an exception occurs, and stores
     * a byte count in the config's size.
     */
    private static int downloadToFile(final DownloadConfig config, String url, String key) {
        long totalSize = -1;
        RandomAccessFile rAccessFile = null;
        InputStream is = null;
        int code = -1;
        try {
            String downloadFileName = key + ".cdf";
            // 渐进式下载
            final File file = new File(config.getDir(), downloadFileName);
            long downloadSize = 0L;
            // Resume point: an existing .cdf file's length becomes the Range start, so 500 bytes
            // already saved sends bytes=500-.
            if (file.exists()) {
                if (file.length() >= 0) {
                    downloadSize = file.length();
                }
            }
            Map<String, String> headers = new HashMap<>(1);
            headers.put("Range", "bytes=" + downloadSize + "-");
            // 获得连接
            HttpURLConnection conn = HttpUtils.openConnection(url, "GET", headers);

            // Without a connection the reported size is the bytes already on disk.
            if (conn == null) {
                config.setSize(downloadSize);
                return code;
            }

            code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
                // Mode rwd writes each chunk's content to storage synchronously.
                rAccessFile = new RandomAccessFile(file, "rwd");
                // 206 means the server honoured the range, so writing continues at the old end and
                // the count starts there; 200 means the whole body is sent again, so writing
                // starts at 0.
                if (code == HttpURLConnection.HTTP_PARTIAL) {
                    rAccessFile.seek(downloadSize);
                    totalSize = downloadSize;
                } else {
                    rAccessFile.seek(0);
                    totalSize = 0;
                }
                byte[] buffer = new byte[1024 * 1024];
                int length = -1;
                is = conn.getInputStream();
                while ((length = is.read(buffer)) != -1) {
                    rAccessFile.write(buffer, 0, length);
                    totalSize += length;
                }
            }
        } catch (Exception ex) {
            Logger.log("ssp_file_download", ex);
            code = -1;
        } finally {
            if (rAccessFile != null) {
                try {
                    rAccessFile.close();
                } catch (Exception e) {
                    Logger.log("ssp_file_download", e);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Logger.log("ssp_file_download", e);
                }
            }
        }
        // Example: 500 bytes on disk plus 300 read after a 206 gives 800; a response other than
        // 200 or 206 leaves -1, and an exception mid-stream keeps the bytes counted so far.
        config.setSize(totalSize);

        return code;
    }

}
