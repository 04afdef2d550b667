/*
 * Turns the activity window's keep-screen-on flag on or off according to the script's boolean
 * "keepScreenOn", working on the UI thread. The flag stays as set until a later call changes it.
 */
package com.pelnefen.app.engine.jsapi.device;

import android.view.WindowManager;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class SetKeepScreenOn extends AsyncJsApi {

    public static final String NAME = "setKeepScreenOn";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject data, int seq) {
        final int callbackId = seq;
        // Window flags are changed on the UI thread, so the work is posted, and the callback is
        // sent from inside the runnable.
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getBoolean throws JSONException when the key is missing or not a boolean; it
                    // also accepts the strings "true" and "false". The exception leads to a
                    // failure callback.
                    final boolean keepScreenOn = data.getBoolean("keepScreenOn");
                    if (keepScreenOn) {
                        webView.getInterfaceManager().getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        webView.getInterfaceManager().getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    Logger.d("JsApi", "setKeepScreenOn success=" + keepScreenOn);
                    callbackOk(webView, callbackId);
                } catch (JSONException e) {
                    Logger.e("JsApi", e);
                    callbackFail(webView, callbackId);
                }
            }
        });
    }
}
