/*
 * Serves "operateWXData" from both the service and page web views by switching on api_name inside
 * the request's "data" object. "webapi_getuserinfo" may first sign the user in, then chains
 * fetchLoginCode into fetchUserInfo, which reads the code that fetchLoginCode cached in AppConfig.
 * "webapi_getuserallappauth" answers with a fixed table of granted scopes, and any other name
 * fails. Both success replies nest a JSON string inside another JSON string under "data".
 */
package com.pelnefen.app.engine.jsapi.auth;

import android.app.Activity;

import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.BaseWebView;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.bean.LoginErrorMsg;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.interact.GetLoginCodeInteract;
import com.galrenex.leto.game.base.interact.GetUserInfoInteract;
import com.galrenex.leto.game.base.listener.ILoginListener;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.login.MgcLoginDialog;
import com.galrenex.leto.game.base.login.MgcLoginListener;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OperateWxData extends AsyncJsApi {
    final public static String NAME = "operateWXData";

    /**
     * Set to true just before the custom login is shown.
     */
    boolean thirdLoginPending = false;

    @Override
    public void invokeService(final ServiceWebView webView, JSONObject data, int jsApiCallbackId) {
        dispatchOperate(webView, data, jsApiCallbackId);
    }

    /**
     * Used only after a fresh login: the new code must be written to AppConfig before
     * fetchUserInfo runs, because fetchUserInfo takes its code from there rather than as an
     * argument.
     */
    private void fetchLoginCode(final BaseWebView webView, final int jsApiCallbackId) {
        final ILetoAppContainer container = webView.getInterfaceManager().getAppContainer();
        GetLoginCodeInteract.getCode(container.getLetoContext(), container.getAppId(),
                new GetLoginCodeInteract.GetCodeListener() {
                    @Override
                    public void onSuccess(String code) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("code", code);
                        AppConfig config = container.getAppConfig();
                        if (config != null) {
                            config.setCode(code);
                        }
                        fetchUserInfo(webView, jsApiCallbackId);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        fail(webView, jsApiCallbackId);
                    }
                });

    }

    private void fetchUserInfo(final BaseWebView webView, final int jsApiCallbackId) {
        final ILetoAppContainer container = webView.getInterfaceManager().getAppContainer();
        AppConfig appConfig = container.getAppConfig();
        // Without an AppConfig the user-info request goes out with an empty code; when the user
        // was already signed in, this is the last code stored in AppConfig, if any.
        String code = appConfig != null ? appConfig.getCode() : "";
        GetUserInfoInteract.getUserInfo(webView.getContext(), container.getAppId(), code, new GetUserInfoInteract.GetUserInfoListener() {
            @Override
            public void onSuccess(JSONObject data) {
                Map<String, Object> map = new HashMap<>();
                try {
                    JSONObject userInfoJsonObject = data.optJSONObject("userInfo");
                    // A response without "userInfo" still succeeds, carrying "{}" as the inner
                    // data.
                    if (userInfoJsonObject == null){
                        userInfoJsonObject = new JSONObject();
                    }
                    JSONObject temp = new JSONObject();
                    // The user info is stringified twice: for example {"nickName":"a"} becomes the
                    // inner object {"data":"{\"nickName\":\"a\"}"}, and that whole object is
                    // stringified again as the map's "data" value.
                    temp.put("data",userInfoJsonObject.toString());
                    map.put("data", temp.toString());
                    // Missing encryptedData, signature or iv fields are sent as empty strings
                    // rather than omitted.
                    map.put("encryptedData",data.optString("encryptedData", ""));
                    map.put("signature",data.optString("signature", ""));
                    map.put("iv",data.optString("iv", ""));
                    success(webView, jsApiCallbackId, map);
                } catch (JSONException e) {
                    Logger.error("JsApi", e);
                    fail(webView, jsApiCallbackId);
                }

            }

            @Override
            public void onFail(String code, String message) {
                fail(webView, jsApiCallbackId);
            }
        });
    }

    private void dispatchOperate(final BaseWebView webView, JSONObject data, final int jsApiCallbackId) {
        try {
            // A missing "data" object leaves api_name empty, which falls to the unhandled branch
            // and fails; an object present without "api_name" makes getString throw, which the
            // outer catch turns into fail.
            JSONObject args = data.optJSONObject("data");
            String api_name = "";
            if(args != null)
                api_name = args.getString("api_name");
            if (api_name.equals("webapi_getuserinfo")) {
                // showMgcLoginDialog is read from the top-level request, not from the nested args
                // object.
                boolean showMgcLoginDialog = data.optBoolean("showMgcLoginDialog", false);
                if (showMgcLoginDialog) {
                    // Unlike the login call, the sign-in check and the dialogs here use the
                    // container's Activity as their context.
                    Activity activity = webView.getInterfaceManager().getAppContainer().getActivity();
                    if (!LoginManager.isSignedIn(activity)) {
                        if (MGCSharedModel.thirdLoginEnabled && LetoEvents.getLoginCallBack() != null){
                            thirdLoginPending = true;
                            LetoEvents.showCustomLogin(activity, new ILoginListener() {
                                public void onLoginSuccess(String msg, String appId, boolean isReg) {
                                    fetchLoginCode(webView, jsApiCallbackId);
                                }

                                @Override
                                public void onCancel() {
                                    fail(webView, jsApiCallbackId);
                                }
                            });
                        }else{
                            new MgcLoginDialog().showLogin(activity, new MgcLoginListener() {
                                @Override
                                public void loginSuccess(LoginResultBean result) {
                                    fetchLoginCode(webView, jsApiCallbackId);
                                }

                                @Override
                                public void loginError(LoginErrorMsg errorMsg) {
                                    fail(webView, jsApiCallbackId);
                                }

                                @Override
                                public void loginCancelled() {
                                    fail(webView, jsApiCallbackId);
                                }
                            });
                        }
                    } else {
                        // When the user is already signed in, no fresh code is fetched and the one
                        // in AppConfig is reused.
                        fetchUserInfo(webView, jsApiCallbackId);
                    }
                } else {
                    fetchUserInfo(webView, jsApiCallbackId);
                }
            } else if(api_name.equals("webapi_getuserallappauth")) {
                // Every one of the eight scopes is reported as true, wrapped as
                // {"data":"{\"authSetting\":{...}}"} with the inner object already a string.
                Map<String, Object> map = new HashMap<>();
                JSONObject temp = new JSONObject();
                    JSONObject authData = new JSONObject();
                    JSONObject authSetting = new JSONObject();
                    authData.put("authSetting", authSetting);
                        authSetting.put("scope.userInfo", true);
                        authSetting.put("scope.userLocation", true);
                        authSetting.put("scope.address", true);
                        authSetting.put("scope.invoiceTitle", true);
                        authSetting.put("scope.werun", true);
                        authSetting.put("scope.record", true);
                        authSetting.put("scope.writePhotosAlbum", true);
                        authSetting.put("scope.camera", true);
                temp.put("data",authData.toString());
                map.put("data", temp.toString());
                success(webView, jsApiCallbackId, map);
            } else {
                Logger.warn("JsApi", "unhandled " + getName() + ";data=" + data);
                fail(webView, jsApiCallbackId);
            }
        } catch (Throwable throwable) {
            fail(webView, jsApiCallbackId);
        }
    }

    /**
     * Page-side calls go through the same dispatch, and because dispatchOperate takes BaseWebView,
     * both view types fit.
     */
    @Override
    public void invokePage(PageWebView webView, JSONObject data, int jsApiCallbackId) {
        dispatchOperate(webView, data, jsApiCallbackId);
    }
}
