package com.pelnefen.app.engine.jsapi.page;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;

import org.json.JSONObject;

/**
 * The page is hidden: its native views pause.
 */
public class PageHideApi extends AsyncJsApi {
    public static final String NAME = "pageHide";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                webView.getNativeDeck().onPause();
                callbackOk(webView, callbackId);
            }
        });
    }
}
