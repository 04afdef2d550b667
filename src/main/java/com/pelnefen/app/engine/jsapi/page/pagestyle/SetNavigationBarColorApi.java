package com.pelnefen.app.engine.jsapi.page.pagestyle;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.web.PageWebView;

import org.json.JSONObject;

/**
 * Sets the navigation bar's text (#ffffff or #000000) and background colours.
 */
public class SetNavigationBarColorApi extends AsyncJsApi {
    public static final String NAME = "setNavigationBarColor";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                AppPage page = webView.getInterfaceManager().getPageNavigator().getCurrentPage();
                if (page == null) {
                    callbackFail(webView, callbackId);
                    return;
                }
                String frontColor = params.optString("frontColor", "");
                String backgroundColor = params.optString("backgroundColor", "#ffffff");
                page.applyStatusBarStyle(frontColor, backgroundColor,
                        webView.getPageConfig().optString("backgroundColor", "#ffffff"));
                callbackOk(webView, callbackId);
            }
        });
    }
}
