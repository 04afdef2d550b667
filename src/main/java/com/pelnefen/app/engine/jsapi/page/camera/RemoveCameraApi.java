package com.pelnefen.app.engine.jsapi.page.camera;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;

import org.json.JSONObject;

/**
 * Removes the native camera preview.
 */
public class RemoveCameraApi extends AsyncJsApi {
    public static final String NAME = "removeCamera";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (webView.getNativeDeck().removeCamera(params)) {
                    callbackOk(webView, callbackId);
                } else {
                    callbackFail(webView, callbackId);
                }
            }
        });
    }
}
