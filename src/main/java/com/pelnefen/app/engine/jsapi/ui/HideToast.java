/*
 * Hides the toast of the top page in response to a service view request.
 */
package com.pelnefen.app.engine.jsapi.ui;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.pelnefen.app.hull.ui.ToastView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class HideToast extends AsyncJsApi {

    public static final String NAME = "hideToast";

    @Override
    public void invokeService(final ServiceWebView serviceWebView, JSONObject jsonObject, final int callbackId) {
        // The toast view is looked up on the calling thread; if the top page has none, the call
        // fails at once.
        final ToastView toastView = serviceWebView.getInterfaceManager().getPageManager().getTopPage().getToastView();
        if (toastView!=null) {
            // Hiding runs on the UI thread, and success is sent only after hide returns.
            MainHandler.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    toastView.hide();
                    callbackSuccess(serviceWebView, callbackId);
                }
            });
        }else {
            callbackFail(serviceWebView, callbackId);
        }
    }
}
