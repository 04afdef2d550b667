package com.pelnefen.app.engine.jsapi.device.battery;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * Ends the battery events of startBatteryMonitor.
 */
public class StopBatteryMonitorApi extends AsyncJsApi {
    public static final String NAME = "stopBatteryMonitor";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        if (StartBatteryMonitorApi.stop()) {
            callbackOk(webView, callbackId);
        } else {
            callbackFailWithMessage(webView, callbackId, "fail:battery monitor is not started");
        }
    }
}
