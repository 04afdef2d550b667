// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: its network core, handed on to
// okhttp. A request goes to the URL's own host unless the setting "minigame.server" names the
// server to ask (then its scheme, host and port replace the URL's).
package com.tencent.klevin.core.network;

import java.io.IOException;
import java.net.URI;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpClient {

    public interface Callback {
        void onResponse(int code, String body);

        void onFailure(IOException e);
    }

    public static final class Call {
        private final okhttp3.Call call;

        Call(okhttp3.Call call) {
            this.call = call;
        }

        public void enqueue(final Callback callback) {
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call c, IOException e) {
                    callback.onFailure(e);
                }

                @Override
                public void onResponse(okhttp3.Call c, Response response) throws IOException {
                    try (Response r = response) {
                        callback.onResponse(r.code(), r.body() == null ? "" : r.body().string());
                    }
                }
            });
        }
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static Call newCall(HttpRequest request) {
        return new Call(CLIENT.newCall(new Request.Builder().url(onServer(request.url)).method(request.method, null).build()));
    }

    static String onServer(String url) {
        String server = System.getProperty("minigame.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        URI base = URI.create(server);
        URI own = URI.create(url);
        String rest = (own.getRawPath() == null ? "" : own.getRawPath()) + (own.getRawQuery() == null ? "" : "?" + own.getRawQuery());
        return base.getScheme() + "://" + base.getRawAuthority() + rest;
    }
}
