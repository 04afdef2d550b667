package com.galrenex.leto.game.base.utils;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Iterator;

public class JsonUtil {
    /** Turns a flat JSON object into a query string k1=v1&k2=v2 with URL-encoded values. */
    public static String getMapParams(String json) {
        StringBuilder sb = new StringBuilder();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (object.isNull(key)) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(key).append('=').append(URLEncoder.encode(object.get(key).toString(), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
