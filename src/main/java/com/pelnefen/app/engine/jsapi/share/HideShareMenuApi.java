package com.pelnefen.app.engine.jsapi.share;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * Takes sharing out of the more menu.
 */
public class HideShareMenuApi extends AsyncJsApi {
    public static final String NAME = "hideShareMenu";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        webView.getInterfaceManager().setShareMenuVisible(false);
        callbackOk(webView, callbackId);
    }
}
