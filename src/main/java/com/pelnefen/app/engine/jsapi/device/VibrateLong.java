/*
 * Vibrates the device once for 400 milliseconds and reports success with an empty result map. A
 * missing vibrator service or any other exception is logged and reported as a failure with the
 * exception message.
 */
package com.pelnefen.app.engine.jsapi.device;

import android.content.Context;
import android.os.Vibrator;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.Hashtable;

import org.json.JSONObject;

public class VibrateLong extends AsyncJsApi {

    public static final String NAME = "vibrateLong";

    @Override
    public void invokeService(final ServiceWebView webView, JSONObject data, int seq) {
        try {
            final Vibrator vibrator = (Vibrator) webView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            // vibrate returns at once, so success is reported while the vibration may still be
            // running.
            vibrator.vibrate(400);
            invokeCallbackOk(webView, seq, new Hashtable());
        } catch (Exception e) {
            Logger.e("JsApi", e);
            callbackFailWithMessage(webView, seq, "fail:" + e.getMessage());
        }
    }
}
