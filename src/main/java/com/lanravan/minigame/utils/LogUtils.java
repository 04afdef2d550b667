package com.lanravan.minigame.utils;

import android.util.Log;

/**
 * 日志，sLogSwitch 关闭时不输出
 */
public class LogUtils {
    public static boolean sLogSwitch = true;
    private static final String TAG = "minigame";

    public static void e(String msg) {
        if (sLogSwitch) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
