/*
 * Handles startPullDownRefresh by telling the page navigator to start the refresh, then replying
 * success with an empty map.
 */
package com.pelnefen.app.engine.jsapi.navigation;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * js exec method: startPullDownRefresh
 */
public class StartPullDownRefresh extends AsyncJsApi {
    public static final String NAME = "startPullDownRefresh";

    @Override
    public void invokeService(ServiceWebView view, JSONObject param, int callbackId) {
        // Success is reported as soon as the navigator call returns; there is no failure reply
        // here.
        view.getInterfaceManager().getPageNavigator().getCurrentPage().startRefreshing();
        invokeCallbackOk(view, callbackId, new HashMap<String, Object>());
    }
}
