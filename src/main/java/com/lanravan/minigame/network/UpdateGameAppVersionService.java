package com.lanravan.minigame.network;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版安装包（extra "url"），进度 0..1 通知监听者，完成时通知 2 并打开安装
 */
public class UpdateGameAppVersionService extends Service {
    public interface OnProgressListener {
        void onProgress(float progress);
    }

    public class DownloadBinder extends Binder {
        public UpdateGameAppVersionService getService() {
            return UpdateGameAppVersionService.this;
        }
    }

    private final DownloadBinder binder = new DownloadBinder();
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnProgressListener listener;
    private Thread worker;
    private File apkFile;

    public void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }

    public File getApkFile() {
        return apkFile;
    }

    @Override
    public IBinder onBind(Intent intent) {
        start(intent);
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        start(intent);
        return START_NOT_STICKY;
    }

    private synchronized void start(Intent intent) {
        if (worker != null || intent == null || intent.getStringExtra("url") == null) return;
        final String url = intent.getStringExtra("url");
        File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        apkFile = new File(dir, "update.apk");
        worker = new Thread(() -> download(url), "app-update");
        worker.start();
    }

    private void download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            long total = conn.getContentLengthLong();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apkFile)) {
                byte[] buf = new byte[8192];
                long read = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    read += n;
                    if (total > 0) notifyProgress((float) read / total);
                }
            }
            notifyProgress(1f);
            notifyProgress(2f);
            main.post(this::install);
        } catch (Exception e) {
            e.printStackTrace();
            notifyProgress(-1f);
        } finally {
            if (conn != null) conn.disconnect();
            worker = null;
        }
    }

    private void notifyProgress(float progress) {
        main.post(() -> {
            if (listener != null) listener.onProgress(progress);
        });
    }

    private void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopSelf();
    }
}
