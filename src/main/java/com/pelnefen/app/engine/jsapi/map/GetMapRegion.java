/*
 * Returns the visible region of a native map to script code. The map is found through the current
 * app page, its current page web view and the request, and the call fails whenever one of these is
 * null.
 */
package com.pelnefen.app.engine.jsapi.map;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.nativeview.NativeMapView;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.Map;

import org.json.JSONObject;

public class GetMapRegion extends AsyncJsApi {
    public static final String NAME = "getMapRegion";

    @Override
    public void invokeService(final ServiceWebView serviceWebView, JSONObject jsonObject, int callbackId) {
        AppPage appPage = serviceWebView.getCurrentAppPage();
        if (appPage == null) {
            callbackFail(serviceWebView, callbackId);
            return;
        }
        PageWebView pageWebView = appPage.getCurrentPageWebView();
        if (pageWebView == null) {
            callbackFail(serviceWebView, callbackId);
            return;
        }
        // The whole request object is handed to the native deck, which uses it to select the map.
        NativeMapView mapView = pageWebView.getNativeDeck().getMapView(jsonObject);
        if (mapView == null) {
            callbackFail(serviceWebView, callbackId);
            return;
        }
        Map<String, Object> data = mapView.getMapRegion();
        // An empty region map is treated like null and fails the call.
        if (data == null || data.isEmpty()) {
            callbackFail(serviceWebView, callbackId);
        } else {
            callbackSuccess(serviceWebView, callbackId, data);
        }
    }
}
