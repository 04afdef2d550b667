/*
 * Lets the page web view remove a drawable view from its native deck on the UI thread. Unlike the
 * insert, update and draw calls, a failed removal is reported without a message.
 */
package com.pelnefen.app.engine.jsapi.page.canvas;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

/**
 * 移除元素
 */
public class RemoveCanvas extends AsyncJsApi {
    public static final String NAME = "removeCanvas";

    /**
     * pageView调用：删除原生节点内容
     */
    @Override
    public void invokePage(final PageWebView pageWebView, final JSONObject params, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (pageWebView.getNativeDeck().removeDrawableView(params)) {
                    callbackSuccess(pageWebView, callbackId);
                } else {
                    callbackFail(pageWebView, callbackId);
                }
            }
        });
    }
}
