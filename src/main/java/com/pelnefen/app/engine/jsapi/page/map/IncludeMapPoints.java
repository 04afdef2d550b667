/*
 * Handles the includeMapPoints call by finding the page's native map view and asking it to
 * fitBounds with the raw parameters.
 */
package com.pelnefen.app.engine.jsapi.page.map;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.nativeview.NativeMapView;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

/**
 * 地图缩放适应标记点
 * */
public class IncludeMapPoints extends AsyncJsApi {

    public static final String NAME = "includeMapPoints";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params,
                            final int eventId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                NativeMapView nativeMapView = webView.getNativeDeck().getMapView(params);
                // Both a null map view and a false result from fitBounds reply with callbackFail;
                // only a true result reaches callbackOk.
                if (nativeMapView != null && nativeMapView.fitBounds(params)) {
                    callbackOk(webView, eventId);
                } else {
                    callbackFail(webView, eventId);
                }
            }
        });
    }

}
