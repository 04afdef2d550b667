/*
 * Handles hideTabBar by asking the current page to hide its tab bar. The page's listener result is
 * relayed to the script as success with its map, or as failure with a fail: prefixed message.
 */
package com.pelnefen.app.engine.jsapi.navigation;

import com.pelnefen.app.engine.interfaces.IJsApiListener;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.BaseWebView;

import java.util.Map;

import org.json.JSONObject;

/**
 * js exec method: hideTabBar
 */
public class HideTabBar extends AsyncJsApi {

    public static final String NAME = "hideTabBar";

    @Override
    public void invokeAsync(final BaseWebView view, JSONObject param, final int callbackId) {
        // The animation flag defaults to false when absent and is passed through unchanged. The
        // final false argument is the only difference from ShowTabBar, which passes true.
        boolean animation = param.optBoolean("animation");
        view.getInterfaceManager().getPageNavigator().getCurrentPage().setTabBarVisible(new IJsApiListener() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                invokeCallbackOk(view, callbackId, map);
            }

            @Override
            public void onFail(String s) {
                callbackFailWithMessage(view,callbackId, "fail:" + s);
            }
        }, animation, false);
    }
}
