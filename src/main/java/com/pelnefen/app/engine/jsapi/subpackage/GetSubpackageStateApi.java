package com.pelnefen.app.engine.jsapi.subpackage;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Whether a subpackage is there.
 */
public class GetSubpackageStateApi extends AsyncJsApi {
    public static final String NAME = "getSubpackageState";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        String name = params.optString("moduleName", params.optString("name", ""));
        Map<String, Object> data = new HashMap<>();
        data.put("state", CreateLoadSubpackageTaskApi.hasSubpackage(webView, name) ? "success" : "notFound");
        callbackSuccess(webView, callbackId, data);
    }
}
