package com.pelnefen.app.engine.jsapi.app;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * Sets the text of the top bar.
 */
public class SetTopBarTextApi extends AsyncJsApi {
    public static final String NAME = "setTopBarText";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        final String text = params.optString("text", "");
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                AppPage page = webView.getInterfaceManager().getPageNavigator().getCurrentPage();
                if (page == null) {
                    callbackFail(webView, callbackId);
                    return;
                }
                page.getNavigationBar().setTitle(text);
                callbackOk(webView, callbackId);
            }
        });
    }
}
