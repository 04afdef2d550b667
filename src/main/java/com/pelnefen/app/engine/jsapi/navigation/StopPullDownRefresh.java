/*
 * Handles stopPullDownRefresh by telling the page navigator to end the refresh, then replying
 * success with an empty map.
 */
package com.pelnefen.app.engine.jsapi.navigation;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * js exec method: stopPullDownRefresh
 */
public class StopPullDownRefresh extends AsyncJsApi {
    public static final String NAME = "stopPullDownRefresh";

    @Override
    public void invokeService(ServiceWebView view, JSONObject param, int callbackId) {
        // Success is reported as soon as the navigator call returns; there is no failure reply
        // here.
        view.getInterfaceManager().getPageNavigator().getCurrentPage().stopRefreshing();
        invokeCallbackOk(view, callbackId, new HashMap<String, Object>());
    }
}
