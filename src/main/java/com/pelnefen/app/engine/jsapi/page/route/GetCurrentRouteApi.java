package com.pelnefen.app.engine.jsapi.page.route;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The route (page path without .html) of the calling page.
 */
public class GetCurrentRouteApi extends AsyncJsApi {
    public static final String NAME = "getCurrentRoute";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        String path = webView.getPagePath();
        if (path == null) {
            callbackFail(webView, callbackId);
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("route", path.endsWith(".html") ? path.substring(0, path.length() - 5) : path);
        invokeCallbackOk(webView, callbackId, data);
    }
}
