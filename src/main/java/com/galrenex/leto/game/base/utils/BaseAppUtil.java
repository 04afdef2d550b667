package com.galrenex.leto.game.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.galrenex.leto.game.base.LetoCore;

/**
 * App and package facts: manifest meta-data, versions, installed apps, screen size.
 */
public class BaseAppUtil {
    /** Meta-data key of the platform app (channel) id. */
    public static final String META_APP_ID = "MGC_APPID";

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Throwable e) {
            return null;
        }
    }

    /** The platform app id: manifest meta-data MGC_APPID, else the id given to LetoCore.setInitialAppId. */
    public static String getChannelID(Context context) {
        String id = context == null ? null : getMetaStringValue(context, META_APP_ID);
        if (TextUtils.isEmpty(id)) {
            id = LetoCore.getInitialAppId();
        }
        return id == null ? "" : id;
    }

    /** An application meta-data value as text (numbers included), or "" when absent. */
    public static String getMetaStringValue(Context context, String key) {
        Bundle meta = metaData(context);
        if (meta == null || !meta.containsKey(key)) return "";
        Object value = meta.get(key);
        return value == null ? "" : String.valueOf(value).trim();
    }

    public static boolean getMetaBooleanValue(Context context, String key) {
        Bundle meta = metaData(context);
        if (meta == null) return false;
        Object value = meta.get(key);
        if (value instanceof Boolean) return (Boolean) value;
        return value != null && "true".equalsIgnoreCase(String.valueOf(value).trim());
    }

    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context, context.getPackageName());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context, context.getPackageName());
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            return null;
        }
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isInstallApp(Context context, String packageName) {
        return !TextUtils.isEmpty(packageName) && packageInfo(context, packageName) != null;
    }

    /** Starts the app's launcher activity; false when it has none. */
    public static boolean openAppByPackageName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) return false;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static boolean isApkInDebug(Context context) {
        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable e) {
            return false;
        }
    }
}
