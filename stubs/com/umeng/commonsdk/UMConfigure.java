// Stand-in for the UMeng common SDK (com.umeng.commonsdk, not served): keeps the app context and the init state;
// no statistics service is reached.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static volatile boolean initialized;
    private static volatile boolean logEnabled;
    private static volatile Context appContext;

    public static void init(Context context, int deviceType, String pushSecret) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        initialized = true;
        if (logEnabled) {
            Log.d("UMConfigure", "init (stand-in, nothing is sent)");
        }
    }

    public static boolean getInitStatus() {
        return initialized;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setProcessEvent(boolean processEvent) {
    }

    /** The context given to init, or null before it. */
    public static Context getContext() {
        return appContext;
    }
}
