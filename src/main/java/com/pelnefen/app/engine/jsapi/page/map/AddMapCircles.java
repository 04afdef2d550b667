/*
 * Handles the addMapCircles call by passing the raw JSON parameters to the page's matching native
 * map view and replying to the caller's event id.
 */
package com.pelnefen.app.engine.jsapi.page.map;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.nativeview.NativeMapView;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

/**
 * 地图新增圆形
 * */
public class AddMapCircles extends AsyncJsApi {

    public static final String NAME = "addMapCircles";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params,
                            final int eventId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                NativeMapView nativeMapView = webView.getNativeDeck().getMapView(params);
                // A null map view and a false result from updateCircles both end in callbackFail,
                // so each call gets one reply.
                if (nativeMapView != null && nativeMapView.updateCircles(params)) {
                    callbackOk(webView, eventId);
                } else {
                    callbackFail(webView, eventId);
                }
            }
        });
    }
}
