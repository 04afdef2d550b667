package com.vallavan.lib.leto.service;

import android.content.Context;

import com.galrenex.leto.game.base.config.FileConfig;
import com.galrenex.leto.game.base.utils.OkHttpUtil;
import com.pelnefen.game.base.download.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an app's APK to where the platform keeps APKs (FileConfig.getApkFilePath), telling the progress
 * in percent, the end, or the error (from the download thread).
 */
public class LetoDownloadService {

    public static void start(Context context, final String url, final DownloadTask.RefreshProgressListener listener) {
        final File target = new File(FileConfig.getApkFilePath(context, url));
        final File part = new File(target.getPath() + ".part");
        OkHttpUtil.get(new Request.Builder().url(url).build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    listener.onError("download failed: " + response.code());
                    return;
                }
                part.getParentFile().mkdirs();
                long total = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            listener.refressProgress(percent);
                        }
                    }
                } catch (IOException e) {
                    part.delete();
                    listener.onError(e.getMessage());
                    return;
                }
                if (!part.renameTo(target)) {
                    listener.onError("cannot save " + target);
                    return;
                }
                listener.onComplete();
            }
        });
    }
}
