package com.pelnefen.app.engine.jsapi.account;

import android.text.TextUtils;

import com.galrenex.leto.game.base.login.LoginManager;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The signed-in user id.
 */
public class GetUserIdApi extends AsyncJsApi {
    public static final String NAME = "getUserId";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        String userId = LoginManager.getUserId(webView.getContext());
        if (TextUtils.isEmpty(userId)) {
            callbackFailWithMessage(webView, callbackId, "fail:not login");
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        callbackSuccess(webView, callbackId, data);
    }
}
