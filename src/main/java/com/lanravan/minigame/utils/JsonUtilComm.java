package com.lanravan.minigame.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

/**
 * JSON 与对象互转
 */
public class JsonUtilComm {
    private static final Gson gson = new Gson();

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String objectToJson(Object object) {
        return gson.toJson(object);
    }

    public static boolean isJson(String content) {
        if (content == null || content.trim().isEmpty()) return false;
        try {
            JsonParser.parseString(content);
            String t = content.trim();
            return t.startsWith("{") || t.startsWith("[");
        } catch (Exception e) {
            return false;
        }
    }
}
