/*
 * Handles reLaunch by handing a non-empty url to the page navigator's reLaunch and replying
 * success.
 */
package com.pelnefen.app.engine.jsapi.navigation;

import android.text.TextUtils;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * js exec method: reLaunch
 */
public class ReLaunch extends AsyncJsApi {
    public static final String NAME = "reLaunch";

    @Override
    public void invokeService(ServiceWebView view, JSONObject param, int callbackId) {
        try {
            // An empty or missing url yields fail:invalid url. Any exception from the navigator is
            // logged and its message is returned after fail:, so in both cases the script gets a
            // specific reason.
            String url = param.optString("url", "");
            if (!TextUtils.isEmpty(url)) {
                view.getInterfaceManager().getPageNavigator().reLaunch(url);
                callbackOk(view, callbackId);
            } else {
                callbackFailWithMessage(view, callbackId, "fail:invalid url");
            }
        } catch (Exception e) {
            Logger.e("JsApi", e);
            callbackFailWithMessage(view, callbackId, "fail:"+e.getMessage());
        }
    }
}
