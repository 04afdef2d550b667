package com.pelnefen.app.engine.jsapi.subpackage;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * Cancels a subpackage load; loads finish at once, so there is never one to cancel.
 */
public class CancelSubpackageApi extends AsyncJsApi {
    public static final String NAME = "cancelSubpackage";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        // loading never runs in the background, so there is nothing left to cancel
        callbackFailWithMessage(webView, callbackId, "fail:task finished");
    }
}
