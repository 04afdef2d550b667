// Stand-in for Tencent TMSDK (com.tmsdk, not served): start-up of the SDK; no TMS server is reached.
package com.tmsdk;

import android.content.Context;
import android.util.Log;

public class TMSDKContext {
    private static volatile boolean logEnable;

    public static void setTMSDKLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static boolean init(Context context, AbsTMSConfig config) {
        if (logEnable) {
            Log.d("TMSDKContext", "init (stand-in, server " + config.getServerAddress() + " is not reached)");
        }
        return true;
    }

    public static void setAutoConnectionSwitch(Context context, boolean on) {
    }
}
