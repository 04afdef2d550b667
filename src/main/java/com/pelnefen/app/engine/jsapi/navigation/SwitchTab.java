/*
 * Handles switchTab by handing a non-empty url to the page navigator and replying success.
 */
package com.pelnefen.app.engine.jsapi.navigation;

import android.text.TextUtils;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * js exec method: switchTab
 */
public class SwitchTab extends AsyncJsApi {
    public static final String NAME = "switchTab";

    @Override
    public void invokeService(ServiceWebView view, JSONObject param, int callbackId) {
        try {
            // Without a default, optString returns an empty string for a missing url, which fails
            // with fail:invalid url. Navigator exceptions are not logged and always give the fixed
            // message fail:switchTab failed, without the exception text.
            String url = param.optString("url");
            if (!TextUtils.isEmpty(url)) {
                view.getInterfaceManager().getPageNavigator().switchTab(url);
                callbackOk(view, callbackId);
                return;
            }
            callbackFailWithMessage(view, callbackId,"fail:invalid url");
        } catch (Exception e) {
            callbackFailWithMessage(view, callbackId,"fail:switchTab failed");
        }
    }
}
