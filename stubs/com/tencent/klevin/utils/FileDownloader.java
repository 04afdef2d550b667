// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: its file downloader (to the cache
// directory, through okhttp), telling its listeners the file or the failure.
package com.tencent.klevin.utils;

import com.tencent.klevin.KlevinManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class FileDownloader {

    public interface DownloadListener {
        void onDownloaded(String url, File file);

        void onFailed(String url);
    }

    private static final List<DownloadListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void addListener(DownloadListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeListener(DownloadListener listener) {
        LISTENERS.remove(listener);
    }

    public static void download(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(KlevinManager.getInstance().getContext().getCacheDir(), "klevin_" + Integer.toHexString(url.hashCode()));
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                } catch (Exception e) {
                    for (DownloadListener l : LISTENERS) {
                        l.onFailed(url);
                    }
                    return;
                }
                for (DownloadListener l : LISTENERS) {
                    l.onDownloaded(url, file);
                }
            }
        }, "klevin-download").start();
    }
}
