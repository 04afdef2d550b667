/*
 * Serves the "login" call by handing the mini app a login code for its app id, optionally making
 * the user sign in first. When the request sets showMgcLoginDialog and nobody is signed in, either
 * a host-supplied custom login or the MgcLoginDialog is shown, and only its success continues to
 * requestLoginCode, while cancel or error ends in fail. In every other case the code is requested
 * at once. requestLoginCode stores the code in the container's AppConfig before replying, so later
 * calls that read that config see it.
 */
package com.pelnefen.app.engine.jsapi.auth;

import android.content.Context;

import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.bean.LoginErrorMsg;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.interact.GetLoginCodeInteract;
import com.galrenex.leto.game.base.listener.ILoginListener;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.login.MgcLoginDialog;
import com.galrenex.leto.game.base.login.MgcLoginListener;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Login extends AsyncJsApi {
    final public static String NAME = "login";

    /**
     * Set to true just before the custom login is shown.
     */
    boolean thirdLoginPending = false;

    @Override
    public void invokeService(final ServiceWebView webView, JSONObject data, final int jsApiCallbackId) {
        Context context = webView.getInterfaceManager().getAppContainer().getLetoContext();
        // Defaults to false, so a request without this key skips any login prompt and goes
        // straight to requesting a code.
        boolean showMgcLoginDialog = data.optBoolean("showMgcLoginDialog", false);
        if (showMgcLoginDialog) {
            if (!LoginManager.isSignedIn(context)) {
                // The custom login is used only when third-party login is turned on and a login
                // callback has been registered with LetoEvents; otherwise the built-in dialog is
                // the fallback.
                if (MGCSharedModel.thirdLoginEnabled && LetoEvents.getLoginCallBack() != null){
                    thirdLoginPending = true;
                    LetoEvents.showCustomLogin(context, new ILoginListener() {
                        public void onLoginSuccess(String msg, String appId, boolean isReg) {
                            requestLoginCode(webView, jsApiCallbackId);
                        }

                        @Override
                        public void onCancel() {
                            fail(webView, jsApiCallbackId);
                        }
                    });
                }else{
                    new MgcLoginDialog().showLogin(context, new MgcLoginListener() {
                        @Override
                        public void loginSuccess(LoginResultBean result) {
                            requestLoginCode(webView, jsApiCallbackId);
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
                requestLoginCode(webView, jsApiCallbackId);
            }
        } else {
            requestLoginCode(webView, jsApiCallbackId);
        }

    }

    private void requestLoginCode(final ServiceWebView webView, final int jsApiCallbackId) {
        final ILetoAppContainer container = webView.getInterfaceManager().getAppContainer();
        // The listener fires asynchronously, so the reply reaches the mini app later through
        // jsApiCallbackId; onFail's code and message are dropped and a plain fail is sent.
        GetLoginCodeInteract.getCode(container.getLetoContext(), container.getAppId(),
                new GetLoginCodeInteract.GetCodeListener() {
                    @Override
                    public void onSuccess(String code) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("code", code);
                        AppConfig config = container.getAppConfig();
                        // A missing AppConfig only skips caching the code; the code still goes
                        // back to the caller as {"code": code}.
                        if (config != null) {
                            config.setCode(code);
                        }
                        success(webView, jsApiCallbackId, map);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        fail(webView, jsApiCallbackId);
                    }
                });
    }
}
