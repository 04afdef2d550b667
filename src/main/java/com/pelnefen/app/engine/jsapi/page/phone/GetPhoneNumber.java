/*
 * Answers the page's getPhoneNumber call by reading the logged-in user id for the web view's
 * context and returning it asynchronously under the key phoneNumber.
 */
package com.pelnefen.app.engine.jsapi.page.phone;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.login.LoginManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetPhoneNumber extends AsyncJsApi {
    public static final String NAME = "getPhoneNumber";

    @Override
    public void invokePage(PageWebView webview, JSONObject data, int callbackId){
        // The logged-in user id is reported as the phone number
        String phoneNumber = LoginManager.getUserId(webview.getContext());
        // Whatever getUserId returns, null included, goes into the result map as is.
        Map<String, Object> result = new HashMap<>();
        result.put("phoneNumber", phoneNumber);
        callbackResult(webview, callbackId,result);

    }
}
