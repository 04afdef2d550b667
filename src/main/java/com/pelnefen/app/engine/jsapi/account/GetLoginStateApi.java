package com.pelnefen.app.engine.jsapi.account;

import com.galrenex.leto.game.base.login.LoginManager;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Whether the user is signed in, and whether with a temporary account.
 */
public class GetLoginStateApi extends AsyncJsApi {
    public static final String NAME = "getLoginState";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        Map<String, Object> data = new HashMap<>();
        boolean signedIn = LoginManager.isSignedIn(webView.getContext());
        data.put("isLogin", signedIn);
        data.put("isTempAccount", signedIn && LoginManager.isTempAccount(LoginManager.getUserId(webView.getContext())));
        callbackSuccess(webView, callbackId, data);
    }
}
