/*
 * Acknowledges a subpackage load request by reporting success to the script at once; the arguments
 * are ignored and no loading happens here.
 */
package com.pelnefen.app.engine.jsapi.device;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * 加载子包
 */
public class LoadSubpackage extends AsyncJsApi {
    public static final String NAME = "loadSubpackage";

    @Override
    public void invokeService(final ServiceWebView webView, JSONObject data, int seq) {
        callbackOk(webView, seq);
    }
}
