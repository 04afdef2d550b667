package com.pelnefen.app.engine.jsapi.app;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * How the app was started: path, query, scene and referrer.
 */
public class GetLaunchOptionsApi extends AsyncJsApi {
    public static final String NAME = "getLaunchOptions";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        JSONObject launch = webView.getInterfaceManager().getMiniAppPackage().getAppConfig().optJSONObject("appLaunchInfo");
        if (launch == null) {
            callbackFail(webView, callbackId);
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("path", launch.optString("path"));
        data.put("query", launch.optJSONObject("query") != null ? launch.optJSONObject("query") : new JSONObject());
        data.put("scene", launch.optInt("scene"));
        data.put("referrerInfo", launch.optJSONObject("referrerInfo") != null ? launch.optJSONObject("referrerInfo") : new JSONObject());
        callbackSuccess(webView, callbackId, data);
    }
}
