package com.pelnefen.app.engine.jsapi.page.view;

import android.view.View;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.nativeview.NativeViewManager;
import com.pelnefen.app.engine.web.PageWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts a native image over the page; a tap sends onImageViewClick with its viewId and data.
 */
public class InsertImageViewApi extends AsyncJsApi {
    public static final String NAME = "insertImageView";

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
                        webView.getServiceWebView().getWeixinJSCore().subscribeHandler("onImageViewClick", event.toString(), webView.getIndex());
                    }
                };
                if (webView.getNativeDeck().insertImageView(params, click, new NativeViewManager.TouchListener(webView, data))) {
                    callbackOk(webView, callbackId);
                } else {
                    callbackFail(webView, callbackId);
                }
            }
        });
    }
}
