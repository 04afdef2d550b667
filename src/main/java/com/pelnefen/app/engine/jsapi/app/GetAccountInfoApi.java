package com.pelnefen.app.engine.jsapi.app;

import com.pelnefen.app.engine.MiniAppPackage;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account (app id, environment and version) of the running app.
 */
public class GetAccountInfoApi extends AsyncJsApi {
    public static final String NAME = "getAccountInfo";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        MiniAppPackage pkg = webView.getInterfaceManager().getMiniAppPackage();
        try {
            JSONObject miniProgram = new JSONObject();
            miniProgram.put("appId", pkg.getAppId());
            miniProgram.put("envVersion", "release");
            miniProgram.put("version", pkg.getAppVersion());
            Map<String, Object> data = new HashMap<>();
            data.put("miniProgram", miniProgram);
            callbackSuccess(webView, callbackId, data);
        } catch (JSONException e) {
            callbackFailWithMessage(webView, callbackId, "fail:" + e.getMessage());
        }
    }
}
