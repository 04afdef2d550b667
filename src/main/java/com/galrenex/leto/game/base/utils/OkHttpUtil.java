package com.galrenex.leto.game.base.utils;

import android.net.Uri;

import com.galrenex.leto.game.base.http.OkHttpCallbackDecode;
import com.galrenex.leto.game.base.http.SdkApi;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The platform's shared okhttp client. Requests to the platform's own servers follow the minigame.server setting.
 */
public class OkHttpUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    /** Downloads may take long: no read timeout. */
    private static final OkHttpClient DOWNLOAD_CLIENT = CLIENT.newBuilder().readTimeout(0, TimeUnit.SECONDS).build();

    private static Request resolved(Request request) {
        String url = request.url().toString();
        String target = SdkApi.resolve(url);
        return target.equals(url) ? request : request.newBuilder().url(target).build();
    }

    public static Call get(String url, Callback callback) {
        return get(new Request.Builder().url(url).get().build(), callback);
    }

    public static Call get(Request request, Callback callback) {
        Call call = CLIENT.newCall(resolved(request));
        call.enqueue(callback);
        return call;
    }

    public static void enqueue(Request request, Callback callback) {
        CLIENT.newCall(resolved(request)).enqueue(callback);
    }

    /** Runs the request without a read timeout; the callback reads the body stream itself. */
    public static void downLoadFile(Request request, Callback callback) {
        DOWNLOAD_CLIENT.newCall(resolved(request)).enqueue(callback);
    }

    /** POSTs a JSON body. */
    public static void postMgcData(String url, String jsonBody, Callback callback) {
        RequestBody body = RequestBody.create(JSON, jsonBody == null ? "{}" : jsonBody);
        enqueue(new Request.Builder().url(url).post(body).build(), callback);
    }

    /**
     * POSTs a request of the reward server and decodes its answer. The body goes as JSON: the encoding the reward
     * server uses is not part of this program (its key is left out), so the server reads it plain.
     */
    public static void postMgcEncodeData(String url, String json, OkHttpCallbackDecode<?> callback) {
        postMgcData(url, json, callback);
    }

    /** The members of a flat JSON object as text. */
    public static Map<String, String> parseJsonToMap(JSONObject json) {
        Map<String, String> map = new LinkedHashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }

    /** Adds the parameters to the url's query (URL-encoded). */
    public static String appendUrlParams(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }
}
