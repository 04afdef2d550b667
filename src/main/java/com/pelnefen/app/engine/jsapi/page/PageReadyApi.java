package com.pelnefen.app.engine.jsapi.page;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;

import org.json.JSONObject;

/**
 * The page tells the engine it has rendered.
 */
public class PageReadyApi extends AsyncJsApi {
    public static final String NAME = "pageReady";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        // the page has rendered: the launch or route waiting for it may finish
        webView.getInterfaceManager().onPageFinished(webView);
        webView.getInterfaceManager().getPageNavigator().onLoadFinish();
        callbackOk(webView, callbackId);
    }
}
