/*
 * Updates a native scroll view on the page. params go unchanged to the native deck's
 * updateScrollView through MainHandler.runOnUIThread, and its boolean result picks the callback.
 */
package com.pelnefen.app.engine.jsapi.page.view;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class UpdateScrollView extends AsyncJsApi {
    public static final String NAME = "updateScrollView";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (webView.getNativeDeck().updateScrollView(params)) {
                    callbackSuccess(webView, callbackId);
                } else {
                    // Failure here carries no message, unlike the live player and pusher calls.
                    callbackFail(webView, callbackId);
                }
            }
        });
    }
}
