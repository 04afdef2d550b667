/*
 * Centers a native map on the device's current position. It first asks the location helper for a
 * fix in the requested coordinate type. Then, on the UI thread, it resolves the current page, its
 * page web view and the map view, and moves the map. The call fails on any missing step, a false
 * result from the move, or a location error.
 */
package com.pelnefen.app.engine.jsapi.map;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.location.LocationCallback;
import com.pelnefen.app.engine.location.LocationHelper;
import com.pelnefen.app.engine.nativeview.NativeMapView;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.utils.MainHandler;
import com.tencent.map.geolocation.TencentLocation;

import org.json.JSONObject;

public class MoveToMapLocation extends AsyncJsApi {
    public static final String NAME = "moveToMapLocation";

    @Override
    public void invokeService(final ServiceWebView serviceWebView, final JSONObject jsonObject, final int callbackId) {
        // gcj02 is the default coordinate type here, unlike getLocation, which defaults to wgs84.
        String type = jsonObject.optString("type", "gcj02");
        LocationHelper.getInstance().getLocation(serviceWebView.getContext(), type, new LocationCallback() {
            @Override
            public void onLocation(final TencentLocation location) {
                // The map is changed on the UI thread, and the page is looked up only when the
                // location arrives, so a page switch in between changes which map is found.
                MainHandler.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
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
                        NativeMapView mapView = pageWebView.getNativeDeck().getMapView(jsonObject);
                        if (mapView == null || !mapView.moveToLocation(location.getLatitude(), location.getLongitude())) {
                            callbackFail(serviceWebView, callbackId);
                        } else {
                            callbackSuccess(serviceWebView, callbackId);
                        }
                    }
                });

            }

            @Override
            public void onError(int errorCode, String errStr) {
                // Error details are dropped, so the fail callback gets no message.
                callbackFail(serviceWebView, callbackId);
            }
        });
    }
}
