/*
 * Handles the addMapLines call: it finds the page's native map view for the parameters and asks it
 * to updatePolylines with them.
 */
package com.pelnefen.app.engine.jsapi.page.map;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.nativeview.NativeMapView;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

/**
 * 地图新增标线
 * */
public class AddMapLines extends AsyncJsApi {

    public static final String NAME = "addMapLines";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params,
                            final int eventId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                NativeMapView nativeMapView = webView.getNativeDeck().getMapView(params);
                // A missing view skips updatePolylines entirely; that case and a false return both
                // reply through callbackFail.
                if (nativeMapView != null && nativeMapView.updatePolylines(params)) {
                    callbackOk(webView, eventId);
                } else {
                    callbackFail(webView, eventId);
                }
            }
        });
    }
}
