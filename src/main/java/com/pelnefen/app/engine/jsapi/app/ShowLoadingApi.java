package com.pelnefen.app.engine.jsapi.app;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.pelnefen.app.hull.ui.ToastView;

import org.json.JSONObject;

/**
 * Shows the loading toast until hideLoading.
 */
public class ShowLoadingApi extends AsyncJsApi {
    public static final String NAME = "showLoading";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        final String title = params.optString("title", "");
        final boolean mask = params.optBoolean("mask", false);
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                ToastView toastView = webView.getInterfaceManager().getPageManager().getTopPage().getToastView();
                if (toastView == null) {
                    callbackFail(webView, callbackId);
                    return;
                }
                // a negative duration keeps the loading sign until hideLoading
                toastView.show(title, "loading", "", -1, mask);
                callbackOk(webView, callbackId);
            }
        });
    }
}
