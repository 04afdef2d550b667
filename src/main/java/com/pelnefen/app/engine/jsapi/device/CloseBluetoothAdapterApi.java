package com.pelnefen.app.engine.jsapi.device;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * Stops the Bluetooth adapter listening.
 */
public class CloseBluetoothAdapterApi extends AsyncJsApi {
    public static final String NAME = "closeBluetoothAdapter";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        webView.getInterfaceManager().getBluetoothHelper().stopListening();
        callbackOk(webView, callbackId);
    }
}
