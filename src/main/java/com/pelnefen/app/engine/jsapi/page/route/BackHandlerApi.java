package com.pelnefen.app.engine.jsapi.page.route;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.AppHost;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * Does what the back key does: goes back a page, or leaves the app from its first page.
 */
public class BackHandlerApi extends AsyncJsApi {
    public static final String NAME = "backHandler";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                AppHost host = webView.getInterfaceManager().getAppContainer().getAppHost();
                // back within the app while it can go back, else leave the app
                if (host == null || !host.canGoBack()) {
                    webView.getInterfaceManager().getActivity().finish();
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
                AppHost host = webView.getInterfaceManager().getAppContainer().getAppHost();
                // back within the app while it can go back, else leave the app
                if (host == null || !host.canGoBack()) {
                    webView.getInterfaceManager().getActivity().finish();
                }
                callbackOk(webView, callbackId);
            }
        });
    }
}
