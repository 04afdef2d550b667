package com.pelnefen.app.engine.jsapi.page.pagestyle;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.web.PageWebView;

import org.json.JSONObject;

/**
 * Sets the title of the calling page.
 */
public class SetNavigationBarTitleApi extends AsyncJsApi {
    public static final String NAME = "setNavigationBarTitle";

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
                String title = params.optString("title", "");
                webView.setNavigationBarTitleText(title);
                page.getNavigationBar().setTitle(title);
                callbackOk(webView, callbackId);
            }
        });
    }
}
