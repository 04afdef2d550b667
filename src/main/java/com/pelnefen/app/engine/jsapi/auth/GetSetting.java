/*
 * Answers "getSetting" with a fixed authorization table in which three scopes each carry state 1,
 * sent back as an array of scope/state objects under "authSetting".
 */
package com.pelnefen.app.engine.jsapi.auth;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSetting extends AsyncJsApi {
    final public static String NAME = "getSetting";


    @Override
    public void invokeService(ServiceWebView webView, JSONObject data, int jsApiCallbackId) {
        try {
            // The table is hard-coded, so the reply never depends on the request data or on any
            // stored user choice.
            Map<String, Integer> authSetting = new HashMap<>();
            authSetting.put("scope.userInfo", 1);
            authSetting.put("scope.userLocation", 1);
            authSetting.put("scope.record", 1);
            Map<String, Object> map = new HashMap<>();
            JSONArray jsonArray = new JSONArray();
            // HashMap gives no iteration order, so the order of the array's elements is not fixed;
            // one entry, for example, becomes {"scope":"scope.record","state":1}.
            for (Map.Entry<String, Integer> entry : authSetting.entrySet()) {
                JSONObject temp = new JSONObject();
                temp.put("scope", entry.getKey());
                temp.put("state", entry.getValue());
                jsonArray.put(temp);
            }
            map.put("authSetting", jsonArray);
            success(webView, jsApiCallbackId, map);
        } catch (JSONException e) {
            Logger.error("JsApi", e);
            fail(webView, jsApiCallbackId);
        }
    }

}
