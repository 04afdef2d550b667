package com.galrenex.leto.game.base.config;

import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;

/**
 * Where the platform keeps its files on the device.
 */
public class FileConfig {
    /**
     * The storage root: the app's external files directory, or its internal one where there is no external storage.
     */
    public static String getInternalSdCard(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The file a downloaded APK of the given url is saved to (the download tasks save under apk_cache).
     */
    public static String getApkFilePath(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return getInternalSdCard(context) + "/apk_cache/" + FileDownloadUtils.generateFileName(url);
    }
}
