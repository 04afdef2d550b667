/*
 * Reports a native map's zoom level to script code as scale. The page, page web view and map view
 * are resolved in turn, and a null at any step fails the call.
 */
package com.pelnefen.app.engine.jsapi.map;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.nativeview.NativeMapView;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetMapScale extends AsyncJsApi {
    public static final String NAME = "getMapScale";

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
        // The whole request object is given to the native deck to select the map.
        NativeMapView mapView = pageWebView.getNativeDeck().getMapView(jsonObject);
        if (mapView == null) {
            callbackFail(serviceWebView, callbackId);
            return;
        }
        int scale = mapView.getMapZoomLevel();
        // Zero or negative zoom levels fail the call; for example, a zoom of 15 is returned as a
        // map holding scale 15.
        if (scale<=0) {
            callbackFail(serviceWebView, callbackId);
        } else {
            Map<String,Object> data = new HashMap<>();
            data.put("scale", scale);
            callbackSuccess(serviceWebView, callbackId, data);
        }
    }
}
