/*
 * Runs a batch of draw actions on a page's native deck and can be called from the page web view or
 * from the service web view. Either way the work is posted to the UI thread. The answer goes back
 * to the web view that called, with the message fail:input not exists when drawActions returns
 * false.
 */
package com.pelnefen.app.engine.jsapi.page.canvas;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class DrawCanvas extends AsyncJsApi {
    public static final String NAME = "drawCanvas";

    /**
     * pageView调用：绘制原生节点内容
     */
    @Override
    public void invokePage(final PageWebView pageWebView, final JSONObject params, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (pageWebView.getNativeDeck().drawActions(params)) {
                    callbackSuccess(pageWebView, callbackId);
                } else {
                    callbackFail(pageWebView, callbackId, "fail:input not exists");
                }
            }
        });
    }

    /**
     * ServiceWebView 调用：绘制原生节点内容
     */
    @Override
    public void invokeService(final ServiceWebView serviceWebView, final JSONObject params, final int callbackId) {
        // The service side has no page of its own, so it draws onto the page current at call time
        // while still answering the service web view.
        final PageWebView pageWebView = serviceWebView.getInterfaceManager().getPageManager().getPageContainer().getCurrentPageWebView();
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (pageWebView.getNativeDeck().drawActions(params)) {
                    callbackSuccess(serviceWebView, callbackId);
                } else {
                    callbackFail(serviceWebView, callbackId, "fail:input not exists");
                }
            }
        });
    }
}
