package com.pelnefen.app.engine.jsapi.account;

import android.text.TextUtils;

import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.interact.GetLoginCodeInteract;
import com.galrenex.leto.game.base.interact.GetUserInfoInteract;
import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The profile of the signed-in user from the platform, signing the app in first when it has no session.
 */
public class GetUserProfileApi extends AsyncJsApi {
    public static final String NAME = "getUserProfile";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        final ILetoAppContainer container = webView.getInterfaceManager().getAppContainer();
        AppConfig config = container.getAppConfig();
        String code = config != null ? config.getCode() : null;
        if (!TextUtils.isEmpty(code)) {
            fetchUserInfo(webView, callbackId, code);
            return;
        }
        // no session code yet: sign the app in first
        GetLoginCodeInteract.getCode(container.getLetoContext(), container.getAppId(), new GetLoginCodeInteract.GetCodeListener() {
            @Override
            public void onSuccess(String newCode) {
                if (container.getAppConfig() != null) {
                    container.getAppConfig().setCode(newCode);
                }
                fetchUserInfo(webView, callbackId, newCode);
            }

            @Override
            public void onFail(String errCode, String message) {
                callbackFailWithMessage(webView, callbackId, "fail:" + message);
            }
        });
    }

    private void fetchUserInfo(final ServiceWebView webView, final int callbackId, String code) {
        ILetoAppContainer container = webView.getInterfaceManager().getAppContainer();
        GetUserInfoInteract.getUserInfo(webView.getContext(), container.getAppId(), code, new GetUserInfoInteract.GetUserInfoListener() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONObject userInfo = data.optJSONObject("userInfo");
                if (userInfo == null) {
                    userInfo = new JSONObject();
                }
                Map<String, Object> result = new HashMap<>();
                result.put("userInfo", userInfo);
                result.put("rawData", userInfo.toString());
                result.put("encryptedData", data.optString("encryptedData", ""));
                result.put("signature", data.optString("signature", ""));
                result.put("iv", data.optString("iv", ""));
                callbackSuccess(webView, callbackId, result);
            }

            @Override
            public void onFail(String errCode, String message) {
                callbackFailWithMessage(webView, callbackId, "fail:" + message);
            }
        });
    }
}
