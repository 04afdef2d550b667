package com.pelnefen.app.engine.jsapi.network;

import android.net.Uri;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.network.HttpResult;
import com.pelnefen.app.engine.network.NetworkManager;
import com.pelnefen.app.engine.network.RequestOptions2;
import com.pelnefen.app.engine.network.RequestTask;
import com.pelnefen.app.engine.utils.JsonParamUtil;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an HTTP request for the mini app and answers with its status, headers and body.
 */
public class RequestApi extends AsyncJsApi {
    public static final String NAME = "request";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        String url = params.optString("url", "");
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            callbackFailWithMessage(webView, callbackId, "fail:invalid url");
            return;
        }
        String method = params.optString("method", "GET").toUpperCase();
        Object data = params.opt("data");
        String body = null;
        if ("GET".equals(method) && data instanceof JSONObject) {
            // data of a GET request goes into the query
            Uri.Builder builder = Uri.parse(url).buildUpon();
            Iterator<String> keys = ((JSONObject) data).keys();
            while (keys.hasNext()) {
                String key = keys.next();
                builder.appendQueryParameter(key, ((JSONObject) data).optString(key));
            }
            url = builder.build().toString();
        } else if (data != null && data != JSONObject.NULL) {
            body = data.toString();
        }
        final RequestOptions2 options = new RequestOptions2();
        options.setUrl(url);
        options.setMethod(method);
        options.setBody(body);
        JSONObject header = params.optJSONObject("header");
        options.setHeaders(header == null ? null : header.toString());
        options.setResponseType(params.optString("responseType", "text"));
        options.setAppId(webView.getAppId());
        NetworkManager.getInstance().sendRequest(options, new RequestTask.Callback() {
            @Override
            public void onResponse(HttpResult result) {
                if (result.getStatusCode() == 0 && result.getErrorMessage() != null) {
                    callbackFailWithMessage(webView, callbackId, "fail:" + result.getErrorMessage());
                    return;
                }
                Map<String, Object> res = new HashMap<>();
                res.put("statusCode", result.getStatusCode());
                res.put("header", headersOf(result));
                if (result.getBuffer() != null) {
                    res.put(JsonParamUtil.NATIVE_BUFFERS, JsonParamUtil.pack("data", result.getBuffer().array()));
                } else {
                    res.put("data", result.getBody());
                }
                callbackSuccess(webView, callbackId, res);
            }
        });
    }

    /** The response headers, first value of each. */
    static JSONObject headersOf(HttpResult result) {
        JSONObject header = new JSONObject();
        if (result.getHeaders() != null) {
            for (Map.Entry<String, List<String>> e : result.getHeaders().entrySet()) {
                if (e.getKey() != null && e.getValue() != null && !e.getValue().isEmpty()) {
                    try {
                        header.put(e.getKey(), e.getValue().get(0));
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
        return header;
    }
}
