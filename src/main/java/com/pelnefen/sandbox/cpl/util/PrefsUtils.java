/*
 * Reads and writes single values in the private SharedPreferences file "xzzq_data". The typed
 * accessor is picked from the runtime class name of the default or of the value. Only String,
 * Integer, Boolean, Float and Long are handled. With a null Context, get returns null and put does
 * nothing.
 */
package com.pelnefen.sandbox.cpl.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    private static final String prefsName = "xzzq_data";
    private static final String typeString = "String";
    private static final String typeInteger = "Integer";
    private static final String typeBoolean = "Boolean";
    private static final String typeFloat = "Float";
    private static final String typeLong = "Long";

    public static Object get(Context ctx, String key, Object defValue) {
        if (ctx == null) {
            return null;
        }
        // defValue must be non-null because its class decides the type: get(ctx, "k", 0) boxes to
        // Integer and reads with getInt. The stored entry must have that same type, or
        // SharedPreferences throws ClassCastException.
        String type = defValue.getClass().getSimpleName();
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        if (typeString.equals(type)) {
            return sharedPreferences.getString(key, (String) defValue);
        } else if (typeInteger.equals(type)) {
            return sharedPreferences.getInt(key, (Integer) defValue);
        } else if (typeBoolean.equals(type)) {
            return sharedPreferences.getBoolean(key, (Boolean) defValue);
        } else if (typeFloat.equals(type)) {
            return sharedPreferences.getFloat(key, (Float) defValue);
        } else if (typeLong.equals(type)) {
            return sharedPreferences.getLong(key, (Long) defValue);
        }
        // Any other default type, such as Double, yields null.
        return null;
    }

    public static void put(Context ctx, String key, Object value) {
        if (ctx == null) {
            return;
        }
        String type = value.getClass().getSimpleName();
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (typeString.equals(type)) {
            editor.putString(key, (String) value);
        } else if (typeInteger.equals(type)) {
            editor.putInt(key, (Integer) value);
        } else if (typeBoolean.equals(type)) {
            editor.putBoolean(key, (Boolean) value);
        } else if (typeFloat.equals(type)) {
            editor.putFloat(key, (Float) value);
        } else if (typeLong.equals(type)) {
            editor.putLong(key, (Long) value);
        }
        // commit writes synchronously on the calling thread; for an unhandled value type the
        // editor holds no change and nothing is written.
        editor.commit();
    }

}
