/*
 * Handles navigateBack by popping pages through the page navigator, then replying success or
 * failure with the exception message.
 */
package com.pelnefen.app.engine.jsapi.navigation;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * js exec method: navigateBack
 */
public class NavigateBack extends AsyncJsApi {
    public static final String NAME = "navigateBack";

    @Override
    public void invokeService(ServiceWebView view, JSONObject param, int callbackId) {
        try {
            // delta defaults to 1 when missing or not a number. Any exception thrown by
            // navigateBack is caught below, so a navigator error becomes a fail: reply instead of
            // escaping.
            int delta = param.optInt("delta", 1);
            view.getInterfaceManager().getPageNavigator().navigateBack(delta);
            callbackOk(view, callbackId);
        } catch (Exception e) {
            Logger.e("JsApi", e);
            callbackFailWithMessage(view, callbackId, "fail:" + e.getMessage());
        }
    }
}
