/*
 * Handles setTabBarItem by resolving both icon paths through the resource manager and refusing
 * network addresses. It then asks the current page to update the tab item's text and icons. The
 * page's listener supplies the reply, so success comes only after the page reports back.
 */
package com.pelnefen.app.engine.jsapi.navigation;

import android.webkit.URLUtil;

import com.pelnefen.app.engine.interfaces.IJsApiListener;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.BaseWebView;

import java.util.Map;

import org.json.JSONObject;

/**
 * js api exec method: setTabBarItem
 */
public class SetTabBarItem extends AsyncJsApi {

    public static final String NAME = "setTabBarItem";

    @Override
    public void invokeAsync(final BaseWebView view, JSONObject param, final int callbackId) {
        int index = param.optInt("index");
        // text defaults to the literal none when absent. Both icon paths default to empty strings
        // before resolution.
        String text = param.optString("text", "none");
        String iconPath = param.optString("iconPath", "");
        String selectedIconPath = param.optString("selectedIconPath", "");
        String realIconPath = view.getInterfaceManager().getResourceManager().resolvePath(iconPath);
        // The check is made on the resolved path, so a value that resolves to an http or https URL
        // is rejected even if the given path looked local.
        if (URLUtil.isNetworkUrl(realIconPath)) {
            callbackFailWithMessage(view, callbackId, "fail:iconPath not support net address");
            return;
        }
        // The selected icon is resolved and checked only after the normal icon passes, so a bad
        // iconPath is reported first.
        String realSelectedIconPath = view.getInterfaceManager().getResourceManager().resolvePath(selectedIconPath);
        if (URLUtil.isNetworkUrl(realSelectedIconPath)) {
            callbackFailWithMessage(view, callbackId, "fail:selectedIconPath not support net address");
            return;
        }
        // The page receives the resolved paths, not the raw parameters.
        view.getInterfaceManager().getPageNavigator().getCurrentPage().setTabBarItemIcon(new IJsApiListener() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                invokeCallbackOk(view, callbackId, map);
            }

            @Override
            public void onFail(String s) {
                callbackFailWithMessage(view, callbackId, "fail:" + s);
            }
        }, index, text, realIconPath, realSelectedIconPath);
    }
}
