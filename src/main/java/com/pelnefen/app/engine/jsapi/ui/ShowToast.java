/*
 * Shows a toast on the top page for a service view, using the title, icon, image, duration and
 * mask from the request, then reports success.
 */
package com.pelnefen.app.engine.jsapi.ui;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.pelnefen.app.hull.ui.ToastView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class ShowToast extends AsyncJsApi {

    public static final String NAME = "showToast";

    @Override
    public void invokeService(final ServiceWebView serviceWebView, JSONObject jsonObject, final int callbackId) {
        // The fields are read into final locals before posting because the UI-thread Runnable
        // captures them; duration defaults to 0 and mask to false.
        final String title = jsonObject.optString("title", "");
        final String icon = jsonObject.optString("icon", "");
        final String image = jsonObject.optString("image", "");
        final int duration = jsonObject.optInt("duration", 0);
        final boolean mask = jsonObject.optBoolean("mask", false);
        final ToastView toastView = serviceWebView.getInterfaceManager().getPageManager().getTopPage().getToastView();
        // Without a toast view on the top page, the call fails and nothing is posted.
        if (toastView!=null) {
            MainHandler.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    toastView.show(title, icon, image, duration, mask);
                    callbackSuccess(serviceWebView, callbackId);
                }
            });
        }else {
            callbackFail(serviceWebView, callbackId);
        }
    }
}
