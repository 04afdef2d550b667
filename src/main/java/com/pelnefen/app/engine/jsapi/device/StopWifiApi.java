package com.pelnefen.app.engine.jsapi.device;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * Stops the use of the Wi-Fi module.
 */
public class StopWifiApi extends AsyncJsApi {
    public static final String NAME = "stopWifi";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        WifiManager wifi = (WifiManager) webView.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            callbackFailWithMessage(webView, callbackId, "fail:not support");
            return;
        }
        callbackOk(webView, callbackId);
    }
}
