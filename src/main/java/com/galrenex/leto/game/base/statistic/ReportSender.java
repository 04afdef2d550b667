package com.galrenex.leto.game.base.statistic;

import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the statistics and ad reports (fire and forget): a JSON POST under the Leto API base, or a GET of a
 * given tracking url. An optional okhttp callback hears the answer.
 */
public final class ReportSender {
    private static final String TAG = "ReportSender";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private ReportSender() {
    }

    /** POSTs the JSON to the Leto API base + path ("statistic/benefit" ...). */
    public static void post(String path, String json, Callback callback) {
        send(new Request.Builder().url(SdkApi.getRequestUrl() + path).post(RequestBody.create(JSON, json)).build(), callback);
    }

    /** GETs a tracking url as it is. */
    public static void get(String url, Callback callback) {
        send(new Request.Builder().url(url).get().build(), callback);
    }

    private static void send(Request request, final Callback callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LetoTrace.w(TAG, "report failed: " + call.request().url() + ": " + e.getMessage());
                if (callback != null) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    callback.onResponse(call, response);
                } else {
                    response.close();
                }
            }
        });
    }
}
