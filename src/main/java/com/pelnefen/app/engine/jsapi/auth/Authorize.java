/*
 * Handles the "authorize" call by parsing the request's "scope" string as a JSON array and then
 * answering with success, whichever scopes were named.
 */
package com.pelnefen.app.engine.jsapi.auth;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Authorize extends AsyncJsApi {
    final public static String NAME = "authorize";


    @Override
    public void invokeService(ServiceWebView webView, JSONObject data, int jsApiCallbackId) {
        try {
            // optString yields an empty string when "scope" is absent, which is not a valid JSON
            // array, so the constructor throws and the caller gets "fail:" plus the parser's
            // message.
            JSONArray scope = new JSONArray(data.optString("scope"));
            List<String> scopes = new LinkedList<>();
            for (int i = 0; i < scope.length(); i++) {
                scopes.add(scope.optString(i));
            }
            authorize(webView, jsApiCallbackId);

        } catch (JSONException e) {
            fail(webView, jsApiCallbackId, "fail:" + e.getMessage());
        }

    }

    /**
     * The scopes a mini app asks for here (user info, address, ...) come with the platform login,
     * so the request is granted.
     */
    private void authorize(ServiceWebView webView, int jsApiCallbackId) {
        callbackOk(webView, jsApiCallbackId);
    }
}
