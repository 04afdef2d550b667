/*
 * Reads the activity's screen brightness and returns it as "value", scaled by dividing by 255.
 * Failures are logged and reported with the exception message.
 */
package com.pelnefen.app.engine.jsapi.device;

import com.vallavan.lib.leto.utils.BrightUtil;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;

import org.json.JSONObject;

public class GetScreenBrightness extends AsyncJsApi {

    public static final String NAME = "getScreenBrightness";

    @Override
    public void invokeService(ServiceWebView webView, JSONObject args, int seq) {
        try {
            HashMap<String, Object> ret = new HashMap<String, Object>();
            int br = BrightUtil.getScreenBrightness(webView.getInterfaceManager().getActivity());
            Logger.d("WeixinJSCore", "getScreenBrightness: " + br);
            // The division is floating-point, so fractions survive: a reading of 128 becomes about
            // 0.502.
            ret.put("value", br / 255.0);
            invokeCallbackOk(webView, seq, ret);
        } catch (Exception e) {
            Logger.e("JsApi", e);
            callbackFailWithMessage(webView, seq, "fail:" + e.getMessage());
        }
    }

}
