package com.pelnefen.app.engine.jsapi.page.route;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;

import org.json.JSONObject;

/**
 * Closes the current route, going back one page.
 */
public class CloseRouteApi extends AsyncJsApi {
    public static final String NAME = "closeRoute";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (webView.getInterfaceManager().getPageNavigator().navigateBack(1)) {
                    callbackOk(webView, callbackId);
                } else {
                    callbackFail(webView, callbackId);
                }
            }
        });
    }
}
