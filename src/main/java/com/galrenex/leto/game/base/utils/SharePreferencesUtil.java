package com.galrenex.leto.game.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values in SharedPreferences: the platform's default file or a named one.
 */
public class SharePreferencesUtil {
    private static final String DEFAULT_FILE = "leto_prefs";

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void saveInt(Context context, String key, int value) {
        prefs(context, DEFAULT_FILE).edit().putInt(key, value).apply();
    }

    public static int loadInt(Context context, String key, int def) {
        return prefs(context, DEFAULT_FILE).getInt(key, def);
    }

    public static void saveLong(Context context, String key, long value) {
        saveLong(context, DEFAULT_FILE, key, value);
    }

    public static long loadLong(Context context, String key, long def) {
        return loadLong(context, DEFAULT_FILE, key, def);
    }

    public static void saveLong(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }

    public static long loadLong(Context context, String file, String key, long def) {
        return prefs(context, file).getLong(key, def);
    }

    public static void saveString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static String loadString(Context context, String file, String key, String def) {
        return prefs(context, file).getString(key, def);
    }
}
