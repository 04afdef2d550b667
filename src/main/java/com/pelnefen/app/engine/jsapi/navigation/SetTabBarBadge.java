/*
 * Handles setTabBarBadge by choosing a tab-item operation on the current page from the type
 * parameter. Each operation's result goes back through one shared listener. none clears and hides
 * the badge at index, redDot shows the item, and text sets the badge text with its colours.
 */
package com.pelnefen.app.engine.jsapi.navigation;

import android.text.TextUtils;

import com.pelnefen.app.engine.interfaces.IJsApiListener;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.web.BaseWebView;

import java.util.Map;

import org.json.JSONObject;

/**
 * js api exec method: setTabBarBadge
 */
public class SetTabBarBadge extends AsyncJsApi {

    public static final String NAME = "setTabBarBadge";

    @Override
    public void invokeAsync(final BaseWebView view, JSONObject param, final int callbackId) {
        // index defaults to 0 when missing and type defaults to none. The text and colour values
        // default to empty strings.
        final int index = param.optInt("index");
        final String type = param.optString("type", "none");
        String text = param.optString("text", "");
        String badgeColor = param.optString("badgeColor", "");
        String badgeTextColor = param.optString("badgeTextColor", "");
        try {
            // Text longer than three characters is replaced by a single placeholder character. For
            // example, "12" stays as it is, while "1234" (length 4) becomes the placeholder.
            text = text.length() > 3 ? "┅" : text;
            AppPage page = view.getInterfaceManager().getPageNavigator().getCurrentPage();
            IJsApiListener listener = new IJsApiListener() {
                @Override
                public void onSuccess(Map<String, Object> map) {
                    invokeCallbackOk(view, callbackId, map);
                }

                @Override
                public void onFail(String s) {
                    callbackFailWithMessage(view, callbackId, "fail:" + s);
                }
            };

            // For none, clearing the badge is requested before the item is hidden, and both calls
            // report through the same listener.
            if (TextUtils.equals("none", type)) {
                page.clearTabBadge(listener, index);
                page.hideTabBarItem(listener, index);
            } else if (TextUtils.equals("redDot", type)) {
                page.showTabBarItem(listener, index);
            } else if (TextUtils.equals("text", type)) {
                page.setTabBarItemText(listener, index, text, badgeColor, badgeTextColor);
            }
        } catch (Exception e) {
            // Exceptions from the page calls are reported as fail: plus the exception message.
            callbackFailWithMessage(view, callbackId, "fail:"+e.getMessage());
        }
    }
}
