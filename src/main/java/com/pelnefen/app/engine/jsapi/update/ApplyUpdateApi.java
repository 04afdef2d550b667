package com.pelnefen.app.engine.jsapi.update;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * Restarts on a newer package; there never is one pending.
 */
public class ApplyUpdateApi extends AsyncJsApi {
    public static final String NAME = "applyUpdate";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        callbackFailWithMessage(webView, callbackId, "fail:no update");
    }
}
