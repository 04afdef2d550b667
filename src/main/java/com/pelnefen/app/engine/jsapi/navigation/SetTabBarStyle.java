/*
 * Handles setTabBarStyle on the page the navigator reports as current, but only when that page is
 * in tab mode. Each style field the script omits keeps its value from the page's existing tab bar
 * style, if there is one, so a call can change a single colour.
 */
package com.pelnefen.app.engine.jsapi.navigation;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.ui.container.PageConfigList;
import com.pelnefen.app.engine.ui.container.TabBarStyle;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.BaseWebView;

import org.json.JSONObject;

/**
 *  js exec method: setTabBarStyle
 */
public class SetTabBarStyle extends AsyncJsApi {
    public static final String NAME = "setTabBarStyle";

    @Override
    public void invokeAsync(BaseWebView view, JSONObject param, int callbackId) {
        try {
            AppPage currentPage = view.getInterfaceManager().getPageNavigator().getCurrentPage();
            // Pages not in tab mode get fail:not TabBar page and are left unchanged.
            if (currentPage.isTabMode()) {
                PageConfigList pageConfigList = currentPage.getWindowInfo();
                // This stays null when the page has no config list or the list has no style. In
                // that case each omitted field is passed to setTabBarStyle as null.
                TabBarStyle currentStyle = null;
                if (pageConfigList != null) {
                    currentStyle = pageConfigList.getTabBarStyle();
                }
                // Example: if the current color is black and the call gives only selectedColor
                // red, the page receives black for color and red for selectedColor.
                currentPage.setTabBarStyle(
                    param.optString("color", currentStyle != null? currentStyle.color : null),
                    param.optString("selectedColor", currentStyle != null? currentStyle.selectedColor : null),
                    param.optString("backgroundColor", currentStyle != null? currentStyle.backgroundColor : null),
                    param.optString("borderStyle", currentStyle != null? currentStyle.borderStyle : null));
                callbackOk(view, callbackId);
            } else {
                callbackFailWithMessage(view, callbackId,"fail:not TabBar page");
            }
        } catch (Exception e) {
            // Any exception, including one from a null current page, is logged and reported as
            // fail: plus its message.
            Logger.e("JsApi", e);
            callbackFailWithMessage(view, callbackId,"fail:" + e.getMessage());
        }
    }
}
