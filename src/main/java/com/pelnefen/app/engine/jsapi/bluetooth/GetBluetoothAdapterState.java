/*
 * Answers the script-side getBluetoothAdapterState call by asking the view's Bluetooth helper for
 * the adapter state. It replies through either the success or the failure callback for the given
 * callbackId.
 */
package com.pelnefen.app.engine.jsapi.bluetooth;

import com.pelnefen.app.engine.bluetooth.BluetoothHelper;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * js: getBluetoothAdapterState
 */
public class GetBluetoothAdapterState extends AsyncJsApi {
    public static final String NAME = "getBluetoothAdapterState";

    @Override
    public void invokeService(ServiceWebView view, JSONObject param, int callbackId) {
        BluetoothHelper manager = view.getInterfaceManager().getBluetoothHelper();

        // A fresh map is made for each call and handed to getAdapterState. Only when that returns
        // true is the same map sent as the success payload; otherwise the failure reply carries no
        // data.
        HashMap<String, Object> dataMap = new HashMap<>();
        if (manager.getAdapterState(dataMap)) {
            invokeCallbackOk(view, callbackId, dataMap);
        } else {
            callbackFail(view, callbackId);
        }
    }
}
