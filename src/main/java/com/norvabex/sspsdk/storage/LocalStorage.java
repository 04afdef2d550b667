/*
 * Process-wide singleton over SharedPreferences that stores strings and a once-per-day timestamp.
 * Every method opens the same preferences file. get, getString, getStringValue and
 * getStringOrDefault are aliases over readString; put, setString and saveString are aliases over
 * writeString. All writes use apply, so they show in memory at once and reach disk asynchronously,
 * with no failure reported.
 */
package com.norvabex.sspsdk.storage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.ViewUtils;

import java.util.Map;

/**
 * SharedPreferences存储数据.
 */
public final class LocalStorage {
    private Context context;
    private static volatile LocalStorage instance;

    /**
     * Get instance.
     *
     * @param context the context
     *
     * @return the local storage
     */
    public static LocalStorage getInstance(Context context) {
        // Double-checked locking on the volatile field creates one instance. Only the first
        // caller's context is used; later contexts are ignored.
        if (instance != null) {
            return instance;
        }

        synchronized (LocalStorage.class) {
            if (instance == null) {
                instance = new LocalStorage(context);
            }
        }
        return instance;
    }

    private LocalStorage(Context context) {
        // Keeping the application context stops the singleton from holding an Activity alive.
        this.context = (context instanceof Application) ? context : context.getApplicationContext();
    }

    public final String getStringValue(String key) {
        return readString("", key, "");
    }

    public final void saveString(String key, String value) {
        writeString("", key, value);
    }

    public final String get(String key) {
        return getString(key);
    }

    public final void put(String key, String value) {
        setString(key, value);
    }

    public final void putAll(Map<String, String> map) {
        putAllStrings(map);
    }

    public final String getString(String key, String defaultValue) {
        return getStringOrDefault(key, defaultValue);
    }

    public final String getString(String key) {
        return readString("", key, "");
    }

    public final void setString(String key, String value) {
        writeString("", key, value);
    }

    public final String getStringOrDefault(String key, String defaultValue) {
        return readString("", key, defaultValue);
    }

    /**
     * All pairs go through one editor and one apply, so they become visible together. A null value
     * removes its key, as SharedPreferences defines for putString.
     */
    public final void putAllStrings(Map<String, String> map) {
        SharedPreferences.Editor editor = context.getSharedPreferences("", Context.MODE_PRIVATE).edit();
        for (String key : map.keySet()) {
            editor.putString(key, map.get(key));
        }
        editor.apply();
    }

    /**
     * Does the same as putAllStrings.
     */
    public final void saveAllStrings(Map<String, String> map) {
        SharedPreferences.Editor editor = context.getSharedPreferences("", Context.MODE_PRIVATE).edit();
        for (String key : map.keySet()) {
            editor.putString(key, map.get(key));
        }
        editor.apply();
    }

    /**
     * Returns true only when the stored time is not the same day as now, as judged by
     * ViewUtils.isSameDay; it then stores now. A missing value reads as 0. Example: stored
     * yesterday, the first call today returns true and a second call today returns false.
     * Exceptions are logged and return false.
     */
    public final boolean checkAndUpdateTimestamp() {
        long currentTimeMillis = ViewUtils.nowMillis();
        boolean flag = false;
        try {
            SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
            long timestamp = sp.getLong("", 0);
            if (!ViewUtils.isSameDay(timestamp, currentTimeMillis)) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong("", currentTimeMillis);
                editor.apply();
                flag = true;
            }
        } catch (Exception e) {
            Logger.logErrorThrowable("", e);
        }
        return flag;
    }

    /**
     * 读取String值
     *
     * @param name         the name
     * @param key          the key
     * @param defaultValue the default value
     * @return string
     */
    private String readString(String name, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // The default is returned when the key is absent.
        return sp.getString(key, defaultValue);
    }

    /**
     * 写入String值
     *
     * @param name  the name
     * @param key   the key
     * @param value the value
     */
    private void writeString(String name, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
