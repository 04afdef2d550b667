/*
 * Animates map markers for the translateMapMarker call, which arrives on the service web view
 * instead of a page. It takes the service's current app page, then that page's current page web
 * view, finds the map view there and asks it to animateMarkers. Every reply goes back to the
 * service web view.
 */
package com.pelnefen.app.engine.jsapi.page.map;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.nativeview.NativeMapView;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

/**
 * 移动标记点
 * */
public class TranslateMapMarker  extends AsyncJsApi{
    public static final String NAME = "translateMapMarker";

    @Override
    public void invokeService(final ServiceWebView serviceWebView, final JSONObject params,
                              final int eventId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                AppPage appPage = serviceWebView.getCurrentAppPage();
                // Without a current app page or page web view there is no map to search, so the
                // call fails at once; each return keeps the lookups below from running on null.
                if (appPage == null) {
                    callbackFail(serviceWebView, eventId);
                    return;
                }
                PageWebView webView = appPage.getCurrentPageWebView();
                if (webView == null) {
                    callbackFail(serviceWebView, eventId);
                    return;
                }

                NativeMapView nativeMapView = webView.getNativeDeck().getMapView(params);
                // A missing map view or a false result from animateMarkers replies with
                // callbackFail.
                if (nativeMapView != null && nativeMapView.animateMarkers(params)) {
                    callbackOk(serviceWebView, eventId);
                } else {
                    callbackFail(serviceWebView, eventId);
                }
            }
        });
    }
}
