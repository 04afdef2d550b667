package com.pelnefen.app.engine.jsapi.update;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The update state: no update is pending.
 */
public class GetUpdateStateApi extends AsyncJsApi {
    public static final String NAME = "getUpdateState";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        Map<String, Object> data = new HashMap<>();
        data.put("state", "noUpdate");
        callbackSuccess(webView, callbackId, data);
    }
}
