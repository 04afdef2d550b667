/*
 * Sets the activity window's brightness override from the script's "value", working on the UI
 * thread. The value is clamped to the range 0.01 to 1 and then applied through the window's layout
 * parameters.
 */
package com.pelnefen.app.engine.jsapi.device;

import android.view.Window;
import android.view.WindowManager;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class SetScreenBrightness extends AsyncJsApi {

    public static final String NAME = "setScreenBrightness";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject data, int seq) {
        final int callbackId = seq;
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    float br = (float) data.getDouble("value");
                    // Clamping: 1.5 becomes 1, 0 or a negative value becomes 0.01, and 0.4 stays
                    // 0.4.
                    if (br >= 1) {
                        br = 1f;
                    } else if (br <= 0.01) {
                        br = 0.01f;
                    }
                    Logger.d("WeixinJSCore", "setScreenBrightness: " + br);
                    Window window = webView.getInterfaceManager().getActivity().getWindow();
                    // The attributes are read, changed and written back, because the new
                    // brightness takes effect only when setAttributes is called.
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.screenBrightness = br;
                    window.setAttributes(lp);
                    // The logged value is cast to int, so anything below 1 prints as 0.
                    Logger.d("JsApi", "setScreenBrightness success value:" + (int) br);
                    callbackOk(webView, callbackId);
                } catch (JSONException e) {
                    Logger.e("JsApi", e);
                    callbackFailWithMessage(webView, callbackId, "fail:" + e.getMessage());
                }
            }
        });
    }

}
