// Stand-in for UMeng share (com.umeng.socialize, not served): the application context and package name.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class ContextUtil {

    /** The context given to UMConfigure.init, else the running Application. */
    public static Context getContext() {
        Context context = UMConfigure.getContext();
        if (context != null) {
            return context;
        }
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static String getPackageName() {
        Context context = getContext();
        return context == null ? null : context.getPackageName();
    }
}
