package com.pelnefen.app.engine.jsapi.update;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Whether a newer package waits; the one started was just fetched, so none does.
 */
public class CheckUpdateApi extends AsyncJsApi {
    public static final String NAME = "checkUpdate";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        Map<String, Object> data = new HashMap<>();
        // the package was fetched and checked before the app started; no newer one is pending
        data.put("hasUpdate", false);
        callbackSuccess(webView, callbackId, data);
    }
}
