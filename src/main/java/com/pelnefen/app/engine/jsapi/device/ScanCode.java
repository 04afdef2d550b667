/*
 * Hands code scanning to the app container, passing along the script's arguments and a listener.
 * The listener relays the result map or the failure message back through the callback for this
 * seq. Nothing is reported until the container invokes the listener.
 */
package com.pelnefen.app.engine.jsapi.device;

import com.pelnefen.app.engine.interfaces.IJsApiListener;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.Map;

import org.json.JSONObject;

public class ScanCode extends AsyncJsApi {

    public static final String NAME = "scanCode";

    @Override
    public void invokeService(final ServiceWebView webView, JSONObject data, int seq) {
        final int callbackId = seq;
        webView.getInterfaceManager().getAppContainer().scanCode(new IJsApiListener() {
            @Override
            public void onSuccess(Map<String, Object> data) {
                invokeCallbackOk(webView, callbackId, data);
            }

            @Override
            public void onFail(String message) {
                callbackFailWithMessage(webView, callbackId, message);
            }
        }, data);
    }
}
