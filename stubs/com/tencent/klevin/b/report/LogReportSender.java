// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: its log report upload: the request
// as JSON (Gson) to the log service, through the SDK's network core.
package com.tencent.klevin.b.report;

import com.google.gson.Gson;
import com.tencent.klevin.protocol.logreport.nano.Logreport;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

final class LogReportSender {
    static final String URL = "https://log.adsdk.example/api/sdk/report_log";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    static void send(Logreport.SDKReportLogCgiReq request, final LogReportCallback callback) {
        String server = System.getProperty("minigame.server");
        String url = server == null || server.isEmpty() ? URL : server + "/api/sdk/report_log";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(request));
        CLIENT.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                callback.onResult(false, request.msg.length);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                response.close();
                callback.onResult(response.isSuccessful(), request.msg.length);
            }
        });
    }
}
