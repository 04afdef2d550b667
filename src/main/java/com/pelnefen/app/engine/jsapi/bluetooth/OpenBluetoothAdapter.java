/*
 * Handles openBluetoothAdapter by registering a state listener with the view's Bluetooth helper
 * and reporting whether registration succeeded. After a successful call, every adapter change
 * reported to the listener is pushed to the script side as an onBluetoothAdapterStateChange event.
 * Each event carries the available and discovering flags, so one request can lead to many later
 * events.
 */
package com.pelnefen.app.engine.jsapi.bluetooth;

import com.pelnefen.app.engine.bluetooth.BluetoothHelper;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.jsapi.JsApiEvent;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * js: openBluetoothAdapter
 */
public class OpenBluetoothAdapter extends AsyncJsApi {
    public static final String NAME = "openBluetoothAdapter";

    @Override
    public void invokeService(final ServiceWebView view, JSONObject param, final int callbackId) {
        BluetoothHelper manager = view.getInterfaceManager().getBluetoothHelper();

        // The boolean from startListening alone decides the immediate reply. The listener keeps
        // the view and is used only for later events, never for this callback.
        if (manager.startListening(new BluetoothHelper.StateListener() {
            @Override
            public void onStateChanged(boolean available, boolean discovering) {
                JsApiEvent ret = new OnBluetoothAdapterStateChange();
                Map<String, Object> data = new HashMap<>();
                data.put("available", available);
                data.put("discovering", discovering);
                Logger.d("Bluetooth", "OnBluetoothAdapterStateChange, available:" + available);
                ret.setServiceWebView(view).setParams(data).invoke();
            }
        })) {
            callbackOk(view, callbackId);
        } else {
            callbackFail(view, callbackId);
        }
    }

    /**
     * Event type whose only added member is the name under which the state-change data is
     * delivered to scripts.
     */
    public static class OnBluetoothAdapterStateChange extends JsApiEvent {
        public static final String NAME = "onBluetoothAdapterStateChange";
    }
}
