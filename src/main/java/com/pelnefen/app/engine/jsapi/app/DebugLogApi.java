package com.pelnefen.app.engine.jsapi.app;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * Writes the mini app's debug message to the log.
 */
public class DebugLogApi extends AsyncJsApi {
    public static final String NAME = "debugLog";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        Logger.i("AppBrandLog." + webView.getAppId(), params.optString("msg", params.toString()));
        callbackOk(webView, callbackId);
    }

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        Logger.i("AppBrandLog." + webView.getAppId(), params.optString("msg", params.toString()));
        callbackOk(webView, callbackId);
    }
}
