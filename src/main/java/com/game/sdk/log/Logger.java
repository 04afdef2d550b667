package com.game.sdk.log;

import android.util.Log;

/** The SDK's debug log. */
public class Logger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
