package com.pelnefen.app.engine.jsapi.app;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

/**
 * Switches web-content debugging of the app's web views on or off.
 */
public class SetEnableDebugApi extends AsyncJsApi {
    public static final String NAME = "setEnableDebug";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        final boolean enable = params.optBoolean("enableDebug", false);
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // lets a desktop debugger attach to the app's web views
                WebView.setWebContentsDebuggingEnabled(enable);
                callbackOk(webView, callbackId);
            }
        });
    }
}
