package com.pelnefen.app.engine.jsapi.account;

import com.galrenex.leto.game.base.config.AppConfig;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * Ends the login session of the app.
 */
public class LogoutApi extends AsyncJsApi {
    public static final String NAME = "logout";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        // the app's session ends: its login code is dropped, the next call signs in again
        AppConfig config = webView.getInterfaceManager().getAppContainer().getAppConfig();
        if (config != null) {
            config.setCode(null);
        }
        callbackOk(webView, callbackId);
    }
}
