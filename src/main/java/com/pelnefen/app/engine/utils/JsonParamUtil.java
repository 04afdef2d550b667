package com.pelnefen.app.engine.utils;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binary data crosses the JS bridge as base64 under "__nativeBuffers__": a list of
 * {key, base64}. prepare puts each buffer's bytes back under its key; pack does the reverse for
 * results.
 */
public class JsonParamUtil {
    public static final String NATIVE_BUFFERS = "__nativeBuffers__";

    public static void prepare(JSONObject params) {
        if (params == null) {
            return;
        }
        JSONArray buffers = params.optJSONArray(NATIVE_BUFFERS);
        if (buffers == null) {
            return;
        }
        for (int i = 0; i < buffers.length(); i++) {
            JSONObject buffer = buffers.optJSONObject(i);
            if (buffer == null) {
                continue;
            }
            String key = buffer.optString("key");
            try {
                params.put(key, Base64.decode(buffer.optString("base64"), Base64.DEFAULT));
            } catch (JSONException | IllegalArgumentException e) {
                Logger.logException("JsApi", e);
            }
        }
        params.remove(NATIVE_BUFFERS);
    }

    /** The bridge form of a buffer returned under key. */
    public static JSONArray pack(String key, byte[] bytes) {
        JSONArray buffers = new JSONArray();
        try {
            JSONObject buffer = new JSONObject();
            buffer.put("key", key);
            buffer.put("base64", Base64.encodeToString(bytes, Base64.NO_WRAP));
            buffers.put(buffer);
        } catch (JSONException e) {
            Logger.logException("JsApi", e);
        }
        return buffers;
    }
}
