/*
 * Checks whether apps are installed, given either one package name or an array of names, and
 * returns "status" through the async callback. A non-empty "packageName" takes precedence over the
 * array. Any exception is logged and reported as a failure carrying its message.
 */
package com.pelnefen.app.engine.jsapi.device;

import android.text.TextUtils;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.utils.BaseAppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetInstallState extends AsyncJsApi {

    public static final String NAME = "getInstallStateForNative";

    @Override
    public void invokeService(ServiceWebView webView, JSONObject data, int seq) {
        try {
            final String pkgName = data.optString("packageName");
            final JSONArray pkgNameArray = data.optJSONArray("packageNameArray");

            Map<String, Object> ret = new HashMap<>();
            if (!TextUtils.isEmpty(pkgName)) {
                // Single-name case: status is one boolean.
                ret.put("status", BaseAppUtil.isInstallApp(webView.getContext(), pkgName));
            } else {
                if (pkgNameArray != null && pkgNameArray.length() > 0) {
                    List<Boolean> status = new ArrayList<>();
                    // Array case: status is a list of booleans in input order, e.g. ["a","b"]
                    // gives [true,false] when only "a" is installed; optString turns a missing
                    // entry into "".
                    for (int i = 0, N = pkgNameArray.length(); i < N; i++) {
                        status.add(BaseAppUtil.isInstallApp(webView.getContext(), pkgNameArray.optString(i)));
                    }
                    ret.put("status", status);
                } else {
                    // With neither input supplied the result is false rather than a failure.
                    ret.put("status", false);
                }
            }
            invokeCallbackOk(webView, seq, ret);
        } catch (Exception e) {
            Logger.e("JsApi", e);
            callbackFailWithMessage(webView, seq, "fail:" + e.getMessage());
        }
    }
}
