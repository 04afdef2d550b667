package com.pelnefen.app.engine.jsapi.page.picker.widget;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;

import org.json.JSONObject;

/**
 * Removes a native slider.
 */
public class RemoveSliderApi extends AsyncJsApi {
    public static final String NAME = "removeSlider";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (webView.getNativeDeck().removeImageView(params)) {
                    callbackOk(webView, callbackId);
                } else {
                    callbackFail(webView, callbackId);
                }
            }
        });
    }
}
