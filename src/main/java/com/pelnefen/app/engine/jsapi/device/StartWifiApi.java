package com.pelnefen.app.engine.jsapi.device;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * Starts the Wi-Fi module for the app; fails while Wi-Fi is off.
 */
public class StartWifiApi extends AsyncJsApi {
    public static final String NAME = "startWifi";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        WifiManager wifi = (WifiManager) webView.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            callbackFailWithMessage(webView, callbackId, "fail:not support");
            return;
        }
        if (!wifi.isWifiEnabled()) {
            callbackFailWithMessage(webView, callbackId, "fail:wifi is disable");
            return;
        }
        callbackOk(webView, callbackId);
    }
}
