package com.pelnefen.app.engine.jsapi.page.view;

import android.widget.FrameLayout;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;

import org.json.JSONObject;

/**
 * Puts a native container view (a cover view that others may name as parentId) over the page.
 */
public class InsertViewApi extends AsyncJsApi {
    public static final String NAME = "insertView";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (webView.getNativeDeck().insertView(params, new FrameLayout(webView.getContext()))) {
                    callbackOk(webView, callbackId);
                } else {
                    callbackFail(webView, callbackId);
                }
            }
        });
    }
}
