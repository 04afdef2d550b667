/*
 * Removes a native map from the page for the removeMap call, picked by parentId and mapId, and
 * replies on the caller's event id.
 */
package com.pelnefen.app.engine.jsapi.page.map;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.utils.Logger;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移除地图
 * */
public class RemoveMap extends AsyncJsApi {

    public static final String NAME = "removeMap";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params,
                            final int eventId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // parentId is optional and defaults to 0. A missing or non-integer mapId makes
                    // getInt throw JSONException, which is logged and ends in callbackFail.
                    int parentId = params.optInt("parentId", 0);
                    int mapId = params.getInt("mapId");
                    if (webView.getNativeDeck().removeCoverView(parentId, mapId)) {
                        callbackOk(webView, eventId);
                        // Returning here keeps the shared callbackFail below from also firing
                        // after a success.
                        return;
                    }
                } catch (JSONException e) {
                    Logger.d("removeMap", "remove map exception," + e.getMessage());
                }
                callbackFail(webView, eventId);
            }
        });
    }
}
