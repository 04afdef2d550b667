package com.pelnefen.app.engine.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The mini app's key-value storage, one SharedPreferences file per storage key (the app id, or
 * the key shared by every app). Each value is kept with its data type; a storage holds at most
 * {@link #LIMIT_SIZE_KB} KB of keys and values.
 */
public class Storage {
    public static final long LIMIT_SIZE_KB = 10 * 1024;
    private static final String TYPE_SUFFIX = "__dataType__";

    private final Context context;

    public Storage(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private SharedPreferences prefs(String storageKey) {
        return context.getSharedPreferences("leto_app_storage_" + storageKey, Context.MODE_PRIVATE);
    }

    private static long bytes(String s) {
        return s == null ? 0 : s.getBytes(StandardCharsets.UTF_8).length;
    }

    private long sizeInBytes(SharedPreferences prefs, String skipKey) {
        long size = 0;
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (e.getKey().endsWith(TYPE_SUFFIX) || e.getKey().equals(skipKey)) {
                continue;
            }
            size += bytes(e.getKey()) + bytes(String.valueOf(e.getValue()));
        }
        return size;
    }

    /** Stores data under key; false when it would pass the limit. */
    public boolean set(String storageKey, String key, String data, String dataType) {
        SharedPreferences prefs = prefs(storageKey);
        long size = sizeInBytes(prefs, key) + bytes(key) + bytes(data);
        if (size > LIMIT_SIZE_KB * 1024) {
            return false;
        }
        prefs.edit().putString(key, data).putString(key + TYPE_SUFFIX, dataType).apply();
        return true;
    }

    public String get(String storageKey, String key) {
        return prefs(storageKey).getString(key, null);
    }

    public String getDataType(String storageKey, String key) {
        return prefs(storageKey).getString(key + TYPE_SUFFIX, "String");
    }

    public void remove(String storageKey, String key) {
        prefs(storageKey).edit().remove(key).remove(key + TYPE_SUFFIX).apply();
    }

    public void clear(String storageKey) {
        prefs(storageKey).edit().clear().apply();
    }

    public StorageInfo getInfo(String storageKey) {
        SharedPreferences prefs = prefs(storageKey);
        List<String> keys = new ArrayList<>();
        for (String k : prefs.getAll().keySet()) {
            if (!k.endsWith(TYPE_SUFFIX)) {
                keys.add(k);
            }
        }
        StorageInfo info = new StorageInfo();
        info.keys = keys.toArray(new String[0]);
        info.currentSize = (long) Math.ceil(sizeInBytes(prefs, null) / 1024.0);
        info.limitSize = LIMIT_SIZE_KB;
        return info;
    }
}
