package com.pelnefen.app.engine.jsapi.page.camera;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.interfaces.IJsApiListener;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.Map;

import org.json.JSONObject;

/**
 * Takes a photo or starts or stops a recording on the camera preview of the current page.
 */
public class OperateCameraApi extends AsyncJsApi {
    public static final String NAME = "operateCamera";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                AppPage page = webView.getInterfaceManager().getPageNavigator().getCurrentPage();
                PageWebView pageWebView = page == null ? null : page.getCurrentPageWebView();
                if (pageWebView == null) {
                    callbackFail(webView, callbackId);
                    return;
                }
                pageWebView.getNativeDeck().operateCamera(params, new IJsApiListener() {
                    @Override
                    public void onSuccess(Map<String, Object> data) {
                        // the page sees its photos and videos under their wxfile://tmp_ paths
                        for (String key : new String[]{"tempImagePath", "tempVideoPath"}) {
                            if (data.get(key) instanceof String) {
                                data.put(key, webView.getInterfaceManager().getWebViewHelper().toVirtualPath((String) data.get(key)));
                            }
                        }
                        callbackSuccess(webView, callbackId, data);
                    }

                    @Override
                    public void onFail(String reason) {
                        callbackFailWithMessage(webView, callbackId, reason);
                    }
                });
            }
        });
    }

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                AppPage page = webView.getInterfaceManager().getPageNavigator().getCurrentPage();
                PageWebView pageWebView = page == null ? null : page.getCurrentPageWebView();
                if (pageWebView == null) {
                    callbackFail(webView, callbackId);
                    return;
                }
                pageWebView.getNativeDeck().operateCamera(params, new IJsApiListener() {
                    @Override
                    public void onSuccess(Map<String, Object> data) {
                        // the page sees its photos and videos under their wxfile://tmp_ paths
                        for (String key : new String[]{"tempImagePath", "tempVideoPath"}) {
                            if (data.get(key) instanceof String) {
                                data.put(key, webView.getInterfaceManager().getWebViewHelper().toVirtualPath((String) data.get(key)));
                            }
                        }
                        callbackSuccess(webView, callbackId, data);
                    }

                    @Override
                    public void onFail(String reason) {
                        callbackFailWithMessage(webView, callbackId, reason);
                    }
                });
            }
        });
    }
}
