/*
 * Applies new settings to an existing native map for the updateMap call. The page's native deck
 * does the lookup and update from the raw parameters, and its boolean result chooses between
 * callbackOk and callbackFail.
 */
package com.pelnefen.app.engine.jsapi.page.map;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

/**
 * 更新地图
 * */
public class UpdateMap extends AsyncJsApi {

    public static final String NAME = "updateMap";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params,
                            final int eventId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (webView.getNativeDeck().updateMap(params)) {
                    callbackOk(webView, eventId);
                } else {
                    callbackFail(webView, eventId);
                }
            }
        });
    }
}
