// Stand-in for RxVolley (com.kymjs.rxvolley, not served by any registry): builds an HTTP request and runs it with
// okhttp 3 (served), handing the answer to an HttpCallback on the main thread.
package com.kymjs.rxvolley;

import android.os.Handler;
import android.os.Looper;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.http.DefaultRetryPolicy;
import com.kymjs.rxvolley.http.RetryPolicy;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RxVolley {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    public interface ContentType {
        int FORM = 0;
        int JSON = 1;
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Map<String, CacheEntry> CACHE = new ConcurrentHashMap<>();
    private static Handler mainHandler;

    private static final class CacheEntry {
        final long time;
        final Map<String, String> headers;
        final byte[] body;

        CacheEntry(long time, Map<String, String> headers, byte[] body) {
            this.time = time;
            this.headers = headers;
            this.body = body;
        }
    }

    /** A form POST (or a JSON one, when the params hold JSON). */
    public static void post(String url, HttpParams params, HttpCallback callback) {
        new Builder().url(url).params(params).httpMethod(Method.POST).callback(callback).doTask();
    }

    public static class Builder {
        private String url;
        private HttpParams params;
        private int contentType = ContentType.FORM;
        private int httpMethod = Method.GET;
        private boolean shouldCache;
        private int cacheTime;
        private RetryPolicy retryPolicy = new DefaultRetryPolicy();
        private HttpCallback callback;
        private Object tag;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(HttpParams params) {
            this.params = params;
            return this;
        }

        public Builder contentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder httpMethod(int httpMethod) {
            this.httpMethod = httpMethod;
            return this;
        }

        public Builder shouldCache(boolean shouldCache) {
            this.shouldCache = shouldCache;
            return this;
        }

        /** How long, in minutes, a cached answer is served without asking the server again. */
        public Builder cacheTime(int cacheTime) {
            this.cacheTime = cacheTime;
            return this;
        }

        public Builder retryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public Builder callback(HttpCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public void doTask() {
            if (callback != null) {
                callback.onPreStart();
            }
            final Request request;
            try {
                request = buildRequest();
            } catch (RuntimeException e) {
                deliverFailure(-1, String.valueOf(e.getMessage()), null);
                return;
            }
            final String cacheKey = request.method() + ' ' + request.url() + ' ' + bodyText();
            CacheEntry cached = shouldCache ? CACHE.get(cacheKey) : null;
            if (cached != null && System.currentTimeMillis() - cached.time < TimeUnit.MINUTES.toMillis(cacheTime)) {
                deliverSuccess(cached.headers, cached.body);
                return;
            }
            OkHttpClient client = CLIENT.newBuilder()
                    .callTimeout(0, TimeUnit.MILLISECONDS)
                    .connectTimeout(retryPolicy.getCurrentTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(retryPolicy.getCurrentTimeout(), TimeUnit.MILLISECONDS)
                    .writeTimeout(retryPolicy.getCurrentTimeout(), TimeUnit.MILLISECONDS)
                    .build();
            send(client, request, cacheKey, 0);
        }

        private void send(final OkHttpClient client, final Request request, final String cacheKey, final int attempt) {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (attempt < retryPolicy.getMaxRetries()) {
                        int timeout = (int) (retryPolicy.getCurrentTimeout()
                                * Math.pow(retryPolicy.getBackoffMultiplier(), attempt + 1));
                        send(client.newBuilder()
                                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                                .build(), request, cacheKey, attempt + 1);
                        return;
                    }
                    CacheEntry stale = shouldCache ? CACHE.get(cacheKey) : null;
                    if (stale != null) {
                        deliverSuccess(stale.headers, stale.body);
                    } else {
                        deliverFailure(-1, String.valueOf(e.getMessage()), null);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        byte[] body = response.body() == null ? new byte[0] : response.body().bytes();
                        Map<String, String> headers = new HashMap<>();
                        for (String name : response.headers().names()) {
                            headers.put(name, response.header(name));
                        }
                        if (response.isSuccessful()) {
                            if (shouldCache) {
                                CACHE.put(cacheKey, new CacheEntry(System.currentTimeMillis(), headers, body));
                            }
                            deliverSuccess(headers, body);
                        } else {
                            deliverFailure(response.code(), response.message(),
                                    new String(body, java.nio.charset.StandardCharsets.UTF_8));
                        }
                    } catch (IOException e) {
                        deliverFailure(-1, String.valueOf(e.getMessage()), null);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private boolean isJson() {
            if (contentType == ContentType.JSON) {
                return true;
            }
            if (params == null) {
                return false;
            }
            String type = params.getContentType();
            return (type != null && type.contains("json"))
                    || (params.getJsonParams() != null && params.getParams().isEmpty());
        }

        private String bodyText() {
            if (params == null) {
                return "";
            }
            return isJson() ? String.valueOf(params.getJsonParams()) : params.getUrlParams().toString();
        }

        private Request buildRequest() {
            HttpUrl httpUrl = HttpUrl.get(url);
            Request.Builder rb = new Request.Builder();
            if (tag != null) {
                rb.tag(tag);
            }
            if (params != null) {
                for (Map.Entry<String, String> h : params.getHeaders().entrySet()) {
                    if (h.getValue() != null) {
                        rb.header(h.getKey(), h.getValue());
                    }
                }
            }
            if (httpMethod == Method.GET) {
                if (params != null && !params.getParams().isEmpty()) {
                    HttpUrl.Builder ub = httpUrl.newBuilder();
                    for (Map.Entry<String, String> p : params.getParams().entrySet()) {
                        ub.addQueryParameter(p.getKey(), p.getValue());
                    }
                    httpUrl = ub.build();
                }
                rb.url(httpUrl);
                return rb.get().build();
            }
            RequestBody body;
            if (isJson()) {
                String type = params != null && params.getContentType() != null
                        ? params.getContentType() : "application/json; charset=utf-8";
                String json = params == null || params.getJsonParams() == null ? "{}" : params.getJsonParams();
                body = RequestBody.create(MediaType.get(type), json);
            } else {
                FormBody.Builder fb = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> p : params.getParams().entrySet()) {
                        fb.add(p.getKey(), p.getValue() == null ? "" : p.getValue());
                    }
                }
                body = fb.build();
            }
            rb.url(httpUrl);
            return rb.post(body).build();
        }

        private void deliverSuccess(final Map<String, String> headers, final byte[] body) {
            if (callback == null) {
                return;
            }
            runOnMain(() -> {
                callback.onSuccess(headers, body);
                callback.onFinish();
            });
        }

        private void deliverFailure(final int errorNo, final String msg, final String info) {
            if (callback == null) {
                return;
            }
            runOnMain(() -> {
                callback.onFailure(errorNo, msg, info);
                callback.onFinish();
            });
        }
    }

    private static synchronized void runOnMain(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }
}
