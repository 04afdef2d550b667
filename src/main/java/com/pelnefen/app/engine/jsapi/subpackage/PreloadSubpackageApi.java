package com.pelnefen.app.engine.jsapi.subpackage;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * Preloads a subpackage; it is already in the package.
 */
public class PreloadSubpackageApi extends AsyncJsApi {
    public static final String NAME = "preloadSubpackage";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        String name = params.optString("moduleName", params.optString("name", ""));
        if (CreateLoadSubpackageTaskApi.hasSubpackage(webView, name)) {
            callbackOk(webView, callbackId);
        } else {
            callbackFailWithMessage(webView, callbackId, "fail:subpackage not found");
        }
    }
}
