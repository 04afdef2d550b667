package com.pelnefen.app.engine.jsapi.app;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * Leaves the mini app.
 */
public class ExitMiniProgramApi extends AsyncJsApi {
    public static final String NAME = "exitMiniProgram";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                callbackOk(webView, callbackId);
                webView.getInterfaceManager().getAppContainer().getAppHost().exit();
            }
        });
    }
}
