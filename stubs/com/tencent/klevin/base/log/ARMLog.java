// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: its logger (to logcat).
package com.tencent.klevin.base.log;

import android.util.Log;

public final class ARMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** A message the SDK also shows its host (a warning). */
    public static void s(String tag, String msg) {
        Log.w(tag, msg);
    }
}
