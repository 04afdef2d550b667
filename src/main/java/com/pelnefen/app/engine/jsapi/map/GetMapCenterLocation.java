package com.pelnefen.app.engine.jsapi.map;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.nativeview.NativeMapView;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.Map;

import org.json.JSONObject;

public class GetMapCenterLocation extends AsyncJsApi {
    public static final String NAME = "getMapCenterLocation";

    @Override
    public void invokeService(final ServiceWebView serviceWebView, JSONObject jsonObject, int viewId) {
        AppPage appPage = serviceWebView.getCurrentAppPage();
        if (appPage == null) {
            callbackFail(serviceWebView, viewId);
            return;
        }
        PageWebView pageWebView = appPage.getCurrentPageWebView();
        if (pageWebView == null) {
            callbackFail(serviceWebView, viewId);
            return;
        }
        NativeMapView mapView = pageWebView.getNativeDeck().getMapView(jsonObject);
        if (mapView == null) {
            callbackFail(serviceWebView, viewId);
            return;
        }

        Map<String, Object> data = mapView.getMapCenterLocation();
        if (data == null || data.isEmpty()) {
            callbackFail(serviceWebView, viewId);
        } else {
            callbackSuccess(serviceWebView, viewId, data);
        }
    }
}
