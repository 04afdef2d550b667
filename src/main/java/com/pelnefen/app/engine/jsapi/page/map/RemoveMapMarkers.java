/*
 * Handles the removeMapMarkers call: it finds the page's native map view for the parameters and
 * asks it to removeMarkers, replying on the event id.
 */
package com.pelnefen.app.engine.jsapi.page.map;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.nativeview.NativeMapView;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

/**
 * 移除地图标记点
 * */
public class RemoveMapMarkers extends AsyncJsApi {

    public static final String NAME = "removeMapMarkers";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params,
                            final int eventId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                NativeMapView nativeMapView = webView.getNativeDeck().getMapView(params);
                // A null map view is treated like a false result from removeMarkers, and both lead
                // to callbackFail.
                if (nativeMapView != null && nativeMapView.removeMarkers(params)) {
                    callbackOk(webView, eventId);
                } else {
                    callbackFail(webView, eventId);
                }
            }
        });
    }
}
