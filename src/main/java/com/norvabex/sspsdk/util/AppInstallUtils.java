/*
 * Checks whether packages are installed and starts other apps, deep links and APK installs through
 * Android intents. Each system call sits inside a try block, so failures go to Logger under the
 * ssp_apk tag and come back as false (or nothing, for installApk) instead of being thrown.
 * isInstalled and installApk use the context stored in AppContext, so setContext must have run
 * first; the other methods take the caller's context. The short-named methods only forward to
 * isInstalled, launchApp and openDeepLink.
 */
package com.norvabex.sspsdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.norvabex.sspsdk.device.IdDispatcher;

import java.io.File;

/**
 * 应用安装工具类
 *
 */
public final class AppInstallUtils {

    /**
     * 判断app是否已安装
     *
     * @param packageName 包名
     * @return 是否已安装
     */
    public static boolean isInstalled(String packageName) {
        // Blank includes null and the literal text "null", so those never reach PackageManager.
        if (StringUtils2.isBlank(packageName)) {
            return false;
        }
        try {
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            // getPackageInfo throws NameNotFoundException for a missing package, and the catch
            // turns that into false.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return packageInfo != null;
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isAppInstalled(String packageName) {
        return isInstalled(packageName);
    }

    public static boolean openApp(Context context, String packageName) {
        return launchApp(context, packageName);
    }

    public static boolean openDeeplink(Context context, String deepLink, String packageName) {
        return openDeepLink(context, deepLink, packageName);
    }

    /** Opens the deeplink in the given app. */
    public static boolean launchApp(Context context, String deepLink, String packageName) {
        return openDeepLink(context, deepLink, packageName);
    }

    public static void installApk(String apkPath) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(apkPath);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(
                        AppContext.getContext(),
                        IdDispatcher.getInstance().getPackageName() + ".qy.fileprovider", file);
                installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }

            // Restores the new-task flag removed by setFlags above; starting an activity from the
            // application context requires it.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(installIntent);

        } catch (Exception e) {
            Logger.logErrorFull("ssp_apk", "install apk ex:", e);
        }
    }

    /**
     * 打开深层链接
     *
     * @param context    上下文
     * @param deepLink   链接
     * @param packageName 应用包名. optional
     * @return 是否打开成功
     */
    public static boolean openDeepLink(Context context, String deepLink, String packageName) {
        boolean rst = false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(deepLink));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // With a package set, only that app may handle the link. Without one, the system picks
            // any matching activity, and if nothing matches, startActivity throws and the result
            // is false.
            if (!StringUtils2.isBlank(packageName)) {
                intent.setPackage(packageName);
            }
            context.startActivity(intent);
            rst = true;
        } catch (Exception ex) {
            Logger.logErrorFull("ssp_apk", "deepLink: ", ex);
        }
        return rst;
    }

    /**
     * 启动app
     *
     * @param context     上下文
     * @param packageName 应用包名
     * @return 是否启动成功
     */
    public static boolean launchApp(Context context, String packageName) {
        boolean rst = false;
        try {
            // Null when the package is missing or has no launcher activity, which gives false
            // without an exception.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                rst = true;
            }
        } catch (Exception ex) {
            Logger.logErrorFull("ssp_apk", "deepLink: ", ex);
        }
        return rst;
    }
}
