/*
 * Reads from the app's own package. It can stream a bundled asset into a file path, creating any
 * missing parent directories. It can also return an application meta-data value as text. Failures
 * are swallowed and reported as false or as an empty string.
 */
package com.pelnefen.sandbox.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PackageTools {

    public static boolean copyAsset(Context context, String oldPath, String newPath) {
        InputStream is = null;
        FileOutputStream out = null;
        try {
            is = context.getAssets().open(oldPath);
            File newFile = new File(newPath);
            // If newPath has no parent directory, getParentFile returns null. The exception that
            // follows is caught below and the method returns false.
            if (!newFile.getParentFile().exists()) {
                newFile.getParentFile().mkdirs();
            }
            out = new FileOutputStream(newFile);
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            // These streams are closed again in finally, and closeQuietly ignores any error from
            // that second close.
            is.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            FileTools.closeQuietly(is);
            FileTools.closeQuietly(out);
        }
        return true;
    }


    public static String getMetaData(Context context, String key) {
        // The empty string is returned when the app has no meta-data, when the key is absent, or
        // when the lookup throws.
        String value = "";
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (metaData == null) {
                return value;
            }
            Object ret = null;
            try {
                ret = metaData.get(key);
            } catch (Throwable ex) {
            }
            if (ret != null) {
                // Values that are not strings are converted with String.valueOf, so an integer 5
                // becomes "5".
                value = String.valueOf(ret);
                final String prefix = "__MGC_META_PREFIX_";
                // A value starting with the prefix loses it, so "__MGC_META_PREFIX_abc" becomes
                // "abc". Other values are returned unchanged.
                if (value.startsWith(prefix)) {
                    value = value.substring(prefix.length());
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return value;
    }

}
