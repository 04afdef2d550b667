package com.pelnefen.app.engine.jsapi.app;

import com.galrenex.leto.game.base.login.LoginManager;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * Whether the login session still holds (the user is signed in).
 */
public class CheckSessionApi extends AsyncJsApi {
    public static final String NAME = "checkSession";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        if (LoginManager.isSignedIn(webView.getContext())) {
            callbackOk(webView, callbackId);
        } else {
            callbackFailWithMessage(webView, callbackId, "fail:session expired");
        }
    }
}
