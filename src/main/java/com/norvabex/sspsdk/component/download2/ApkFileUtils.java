/*
 * Reads an APK archive's package name, logging and returning null when the archive can't be
 * parsed, and turns a ratio into a percentage.
 */
package com.norvabex.sspsdk.component.download2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.norvabex.sspsdk.util.Logger;

final class ApkFileUtils {

    static String getApkPackageName(Context context, String filePath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                return info.packageName;
            }
        } catch (Exception e) {
            Logger.log("ssp_downloader", "getApkFileInfo: ", e);
        }
        return null;
    }

    public static float toPercent(long numerator, long denominator) {
        // Truncates to one decimal: 1 of 3 gives 333 per mille, then 33.3.
        int percent = (int) ((numerator / (float) denominator) * 1000);
        return percent / 10f;
    }
}
