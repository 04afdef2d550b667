/*
 * Handles redirectTo by passing a non-empty url to the page navigator and replying success, or
 * failing with a reason.
 */
package com.pelnefen.app.engine.jsapi.navigation;

import android.text.TextUtils;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * js exec method: redirectTo
 */
public class RedirectTo extends AsyncJsApi {
    public static final String NAME = "redirectTo";

    @Override
    public void invokeService(ServiceWebView view, JSONObject param, int callbackId) {
        try {
            String url = param.optString("url", "");
            if (!TextUtils.isEmpty(url)) {
                view.getInterfaceManager().getPageNavigator().redirectTo(url);
                callbackOk(view, callbackId);
                // Returning here stops the failure reply below from also being sent after a
                // successful redirect. An empty url skips straight to that reply.
                return;
            }
            callbackFailWithMessage(view, callbackId, "fail:invalid url");
        } catch (Exception e) {
            Logger.e("JsApi", e);
            callbackFailWithMessage(view, callbackId, "fail:"+e.getMessage());
        }
    }
}
