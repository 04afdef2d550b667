/*
 * Variant of RequestTask that hands the response stream itself to the callback instead of reading
 * it. It keeps its own options and StreamCallback, while reusing the inherited httpClient field,
 * redirect counter and readString. Unlike the base task it applies the options' followRedirect
 * flag and timeout, and it passes no method code to HttpTask.
 */
package com.pelnefen.app.engine.network;

import android.text.TextUtils;

import com.pelnefen.app.engine.network.a.HttpResponse;
import com.pelnefen.app.engine.network.a.RequestInfo;
import com.pelnefen.app.engine.network.b.HttpTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamRequestTask extends RequestTask {
    /**
     * data is the body InputStream on success. It is null on redirect overflow, HTTP errors, I/O
     * failure and transport errors.
     */
    public static interface StreamCallback<T> {
        void onResponse(HttpResult response, T data);
    }

    /**
     * setCallback below overloads the inherited one, so the base Callback stays null and only this
     * field is used.
     */
    private StreamCallback streamCallback;
    /**
     * Shadows the base class's private options, which stays null because the no-arg super
     * constructor runs.
     */
    private RequestOptions2 options = null;

    public StreamRequestTask(RequestOptions2 options) {
        this.options = options;
    }


    public void setCallback(StreamCallback callback) {
        this.streamCallback = callback;
    }

    @Override
    public void run() {
        if(options != null) {
            startRequest(options);
        }
    }

    private void startRequest(final RequestOptions2 options) {
        httpClient = new HttpTask(options.getUrl(), new HttpTask.ResponseCallback() {
            @Override
            public void onResponse(RequestInfo requestInfo, HttpResponse responseInfo) {
                if(streamCallback != null) {
                    HttpResult response = new HttpResult();
                    response.setExtras(options.getParams());
                    response.setRequestId(options.getRequestId());

                    int statusCode = responseInfo.getStatusCode();
                    response.setStatusCode(statusCode);

                    InputStream body_inps = null;
                    try {
                        // Same redirect limit as RequestTask: more than 20 reports an error.
                        // Otherwise the new URL is requested and nothing is reported for this
                        // reply.
                        if (statusCode == 301 || statusCode == 302) {
                            // 重定向
                            RequestTask.incrementRedirectCount(StreamRequestTask.this);
                            if (StreamRequestTask.this.redirectCount > 20) {
                                response.setErrorMessage("Redirected too many times.");
                            } else {
                                // 重定发起请求
                                options.setUrl(responseInfo.getReason());
                                startRequest(options);
                                return;
                            }
                        } else if (statusCode >= 400 && statusCode < 600) {
                            // Error
                            response.setErrorMessage(readString(responseInfo.getErrorStream()));
                        } else {
                            // The stream is not read or closed here; the callback owns it.
                            body_inps = responseInfo.getStream();
                        }
                    } catch (IOException e) {
                        response.setErrorMessage(e.getMessage());
                    }

                    // Headers are set on every path that reports, errors included.
                    response.setHeaders(responseInfo.getAllHeaders());

                    if(streamCallback != null) {

                        streamCallback.onResponse(response, body_inps);
                    }
                }

            }

            @Override
            public void onError(RequestInfo requestInfo, int errCode) {
                // Transport errors pass null data and leave status code and request id at 0.
                if(streamCallback != null) {
                    HttpResult response = new HttpResult();
                    response.setErrorMessage("errCode=" + errCode);
                    streamCallback.onResponse(response, null);
                }
            }
        });

        // 设置请求体
        if(!TextUtils.isEmpty(options.getBody()) && !"{}".equals(options.getBody())) {

            httpClient.setBody(options.getBody().getBytes());
        }

        // 设置头部header
        String headers = options.getHeaders();
        if (!TextUtils.isEmpty(headers)) {
            try {
                JSONObject headersObject = new JSONObject(headers);

                Iterator it = headersObject.keys();
                while (it.hasNext()) {
                    String key = (String)it.next();
                    httpClient.addHeader(key, headersObject.getString(key));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        httpClient.getRequestInfo().setFollowRedirects(options.isFollowRedirect());
        httpClient.addHeader("referer", String.format("https://servicewechat.com/%s/%s/page-frame.html", options.getAppId(), options.getPagePath()));
        // Both timeouts use options.getTimeout(), which is 15 000 ms unless set otherwise.
        httpClient.setConnectTimeout(options.getTimeout());
        httpClient.setReadTimeout(options.getTimeout());

        httpClient.execute();

    }

}
