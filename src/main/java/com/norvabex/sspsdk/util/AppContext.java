/*
 * Keeps one process-wide Context, normalised to the application context, and reads process names
 * from it or from the platform. setContext must run before the other methods, because they read
 * the static field, and getContext and get return null until then. Both process-name lookups catch
 * failures and turn a null result into an empty string, so callers never receive null.
 */
package com.norvabex.sspsdk.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Application 上下文帮助类.
 *
 */
public final class AppContext {
    /**
     * Shared by every caller in the process and written only by setContext, with no
     * synchronization.
     */
    private static Context appContext;

    /**
     * 设置 Application 上下文.
     *
     * @param context 上下文
     */
    public static void setContext(Context context) {
        // An Application already is the application context. Any other Context is swapped for its
        // application context, so the stored reference is not the given Activity or Service.
        if (context instanceof Application) {
            appContext = context;
        } else {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * 获取 Application 上下文.
     *
     * @return 返回 Application 上下文.
     */
    public static Context getContext() {
        return appContext;
    }

    public static Context get() {
        return appContext;
    }

    /**
     * 获取应用进程名
     */
    public static String getProcessName() {
        String processName = "";
        try {
            // Reads the process name declared in the app's ApplicationInfo, which is the app's
            // default process and not necessarily the process running this code. A missing context
            // or a failed lookup falls to the catch and leaves the empty string.
            ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), 0);
            processName = info.processName;
        } catch (Exception e) {
            Logger.warn(e.toString());
        }

        if (processName == null) {
            processName = "";
        }
        return processName;
    }

    /**
     * 获取进程名称
     */
    public static String getCurrentProcessName() {
        String processName = "";

        try {
            // API 28 and up expose the running process name directly. Older releases call a hidden
            // static ActivityThread method by reflection: currentProcessName from API 18,
            // currentPackageName before it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
            } else {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method getProcessName = activityThread.getDeclaredMethod(
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ?
                                "currentProcessName" : "currentPackageName");
                Object result = getProcessName.invoke(null);
                processName = (String) result;
            }
        } catch (Exception e) {
            Logger.warn(e.toString());
        }

        if (processName == null) {
            processName = "";
        }
        return processName;

    }
}
