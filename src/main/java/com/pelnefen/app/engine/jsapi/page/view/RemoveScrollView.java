/*
 * Removes a native scroll view from the page. params go unchanged to the native deck's
 * removeScrollView through MainHandler.runOnUIThread, and its boolean result picks the callback.
 */
package com.pelnefen.app.engine.jsapi.page.view;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class RemoveScrollView extends AsyncJsApi {
    public static final String NAME = "removeScrollView";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (webView.getNativeDeck().removeScrollView(params)) {
                    callbackSuccess(webView, callbackId);
                } else {
                    // Failure here carries no message, unlike the live player and pusher calls.
                    callbackFail(webView, callbackId);
                }
            }
        });
    }
}
