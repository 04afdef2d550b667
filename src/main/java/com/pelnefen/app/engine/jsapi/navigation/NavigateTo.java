/*
 * Handles navigateTo by forwarding a non-empty url to the page navigator and replying success
 * immediately.
 */
package com.pelnefen.app.engine.jsapi.navigation;

import android.text.TextUtils;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * js exec method: navigateTo
 */
public class NavigateTo extends AsyncJsApi {
    public static final String NAME = "navigateTo";

    @Override
    public void invokeService(ServiceWebView view, JSONObject param, int callbackId) {
        // A missing or empty url fails without a message. Success is sent as soon as the navigator
        // call returns, and unlike RedirectTo an exception here is not caught.
        String url = param.optString("url", "");
        if (!TextUtils.isEmpty(url)) {
            view.getInterfaceManager().getPageNavigator().navigateTo(url);
            callbackOk(view, callbackId);
        } else {
            callbackFail(view, callbackId);
        }
    }
}
