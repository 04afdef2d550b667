/*
 * Lets the page web view add a drawable view to its native deck on the UI thread. A false return
 * from insertDrawableView is reported as fail:input not exists, and any other return as success.
 */
package com.pelnefen.app.engine.jsapi.page.canvas;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class InsertCanvas extends AsyncJsApi {
    public static final String NAME = "insertCanvas";

    /**
     * pageView调用：插入原生节点内容
     */
    @Override
    public void invokePage(final PageWebView pageWebView, final JSONObject params, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (pageWebView.getNativeDeck().insertDrawableView(params)) {
                    callbackSuccess(pageWebView, callbackId);
                } else {
                    callbackFail(pageWebView, callbackId,"fail:input not exists");
                }
            }
        });
    }
}
