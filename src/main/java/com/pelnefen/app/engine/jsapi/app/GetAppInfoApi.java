package com.pelnefen.app.engine.jsapi.app;

import com.pelnefen.app.engine.MiniAppPackage;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The running app's id, name and version.
 */
public class GetAppInfoApi extends AsyncJsApi {
    public static final String NAME = "getAppInfo";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        MiniAppPackage pkg = webView.getInterfaceManager().getMiniAppPackage();
        Map<String, Object> data = new HashMap<>();
        data.put("appId", pkg.getAppId());
        data.put("appName", pkg.getAppName());
        data.put("version", pkg.getAppVersion());
        callbackSuccess(webView, callbackId, data);
    }
}
