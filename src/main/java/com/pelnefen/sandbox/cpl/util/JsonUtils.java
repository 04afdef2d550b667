/*
 * Gson and org.json helpers for a response envelope with code, msg and data fields. Each reader
 * catches its own parse errors and returns a fallback instead of throwing: Integer.MIN_VALUE for
 * the code, an empty string for text, null for objects. getCode and getMessage also store their
 * latest result in static fields.
 */
package com.pelnefen.sandbox.cpl.util;

import com.google.gson.Gson;
import com.pelnefen.sandbox.cpl.SandboxGuard;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private static Gson gson = new Gson();
    private static String lastMessage = "";
    private static int lastCode;
    private static String lastData = "";
    private static int lastStatus;

    public static int getCode(String s) {
        try {
            JSONObject obj = new JSONObject(s);
            // getInt throws when code is absent or not numeric, so either case ends in the
            // Integer.MIN_VALUE fallback below.
            lastCode = obj.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
            lastCode = Integer.MIN_VALUE;
        }
        return lastCode;
    }

    public static <T> T fromJson(String result, Class<T> clazz) {
        try {
            // While SandboxGuard.isBlocked() is true this returns null without parsing;
            // fromJsonRaw makes the same call without that check.
            if (gson != null && !SandboxGuard.isBlocked()) {
                return gson.fromJson(result, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getData(String s) {
        String data = "";
        try {
            JSONObject obj = new JSONObject(s);
            // data must be a JSON object; an array, a string or a missing value leaves the empty
            // string.
            JSONObject json = obj.getJSONObject("data");
            data = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * json转实体对象(string->data)
     */
    public static <T> T fromJsonData(String result, Class<T> clazz) {
        try {
            if (gson != null) {
                // When getData yields an empty string, Gson returns null, so a missing data object
                // comes back as null.
                return gson.fromJson(getData(result), clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getMessage(String s) {
        try {
            JSONObject obj = new JSONObject(s);
            // optString gives an empty string when msg is absent.
            lastMessage = obj.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
            lastMessage = "";
        }
        return lastMessage;
    }

    public static String toJson(Object obj) {
        if (gson != null) {
            return gson.toJson(obj);
        }
        return "";
    }

    public static <T> T fromJsonRaw(String result, Class<T> clazz) {
        try {
            if (gson != null) {
                return gson.fromJson(result, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
