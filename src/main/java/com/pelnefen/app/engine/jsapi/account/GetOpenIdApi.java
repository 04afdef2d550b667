package com.pelnefen.app.engine.jsapi.account;

import android.text.TextUtils;

import com.galrenex.leto.game.base.login.LoginManager;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The signed-in user id as this app sees it.
 */
public class GetOpenIdApi extends AsyncJsApi {
    public static final String NAME = "getOpenId";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        String userId = LoginManager.getUserId(webView.getContext());
        if (TextUtils.isEmpty(userId)) {
            callbackFailWithMessage(webView, callbackId, "fail:not login");
            return;
        }
        // the platform gives the user one id across its mini apps
        Map<String, Object> data = new HashMap<>();
        data.put("openId", userId);
        callbackSuccess(webView, callbackId, data);
    }
}
