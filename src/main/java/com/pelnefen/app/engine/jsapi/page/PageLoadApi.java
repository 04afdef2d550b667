package com.pelnefen.app.engine.jsapi.page;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;

import org.json.JSONObject;

/**
 * The page tells the engine it has started loading.
 */
public class PageLoadApi extends AsyncJsApi {
    public static final String NAME = "pageLoad";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        webView.getInterfaceManager().onPageStarted(webView);
        callbackOk(webView, callbackId);
    }
}
