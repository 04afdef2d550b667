package com.pelnefen.app.engine.jsapi.app;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.pelnefen.app.hull.ui.ToastView;

import org.json.JSONObject;

/**
 * Hides the loading toast.
 */
public class HideLoadingApi extends AsyncJsApi {
    public static final String NAME = "hideLoading";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                ToastView toastView = webView.getInterfaceManager().getPageManager().getTopPage().getToastView();
                if (toastView != null) {
                    toastView.hide();
                }
                callbackOk(webView, callbackId);
            }
        });
    }

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                ToastView toastView = webView.getInterfaceManager().getPageManager().getTopPage().getToastView();
                if (toastView != null) {
                    toastView.hide();
                }
                callbackOk(webView, callbackId);
            }
        });
    }
}
