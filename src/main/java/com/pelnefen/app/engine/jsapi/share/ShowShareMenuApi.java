package com.pelnefen.app.engine.jsapi.share;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * Lets the more menu offer sharing.
 */
public class ShowShareMenuApi extends AsyncJsApi {
    public static final String NAME = "showShareMenu";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        webView.getInterfaceManager().setShareMenuVisible(true);
        callbackOk(webView, callbackId);
    }
}
