package com.pelnefen.app.engine.jsapi.page.view;

import android.view.View;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.nativeview.NativeViewManager;
import com.pelnefen.app.engine.web.PageWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts a native text over the page; a tap sends onTextViewClick with its viewId and data.
 */
public class InsertTextViewApi extends AsyncJsApi {
    public static final String NAME = "insertTextView";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                final int viewId = params.optInt("viewId");
                final String data = params.optString("data", "");
                View.OnClickListener click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject event = new JSONObject();
                        try {
                            event.put("viewId", viewId);
                            event.put("data", data);
                        } catch (JSONException ignored) {
                        }
                        webView.getServiceWebView().getWeixinJSCore().subscribeHandler("onTextViewClick", event.toString(), webView.getIndex());
                    }
                };
                if (webView.getNativeDeck().insertTextView(params, click, new NativeViewManager.TouchListener(webView, data))) {
                    callbackOk(webView, callbackId);
                } else {
                    callbackFail(webView, callbackId);
                }
            }
        });
    }
}
