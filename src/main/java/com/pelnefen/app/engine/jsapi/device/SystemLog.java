/*
 * Writes the script's "message" to the info log under a tag built from the calling webview's app
 * id. It handles calls from both a page webview and the service webview. Neither path invokes a
 * callback, so the caller gets no reply.
 */
package com.pelnefen.app.engine.jsapi.device;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * 写系统日志
 */
public class SystemLog extends AsyncJsApi {
    public static final String NAME = "systemLog";

    @Override
    public void invokePage(PageWebView webView, JSONObject args, int seq) {
        Logger.i("AppBrandLog." + webView.getAppId(), args.optString("message"));
    }

    @Override
    public void invokeService(ServiceWebView webView, JSONObject args, int seq) {
        Logger.i("AppBrandLog." + webView.getAppId(), args.optString("message"));
    }
}
