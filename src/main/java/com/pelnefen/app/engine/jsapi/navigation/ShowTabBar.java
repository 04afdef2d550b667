/*
 * Handles showTabBar by asking the current page to make its tab bar visible. The page's result is
 * relayed to the script as success with its map, or as a fail: prefixed message.
 */
package com.pelnefen.app.engine.jsapi.navigation;

import com.pelnefen.app.engine.interfaces.IJsApiListener;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.BaseWebView;

import java.util.Map;

import org.json.JSONObject;

/**
 * js exec method: showTabBar
 */
public class ShowTabBar extends AsyncJsApi {

    public static final String NAME = "showTabBar";

    @Override
    public void invokeAsync(final BaseWebView view, JSONObject param, final int callbackId) {
        // animation defaults to false. The trailing true is the only argument that differs from
        // HideTabBar, and it requests showing rather than hiding.
        boolean animation = param.optBoolean("animation");
        view.getInterfaceManager().getPageNavigator().getCurrentPage().setTabBarVisible(new IJsApiListener() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                invokeCallbackOk(view, callbackId, map);
            }

            @Override
            public void onFail(String s) {
                callbackFailWithMessage(view, callbackId,"fail:" + s);
            }
        }, animation, true);
    }
}
