/*
 * Adds markers to a native map for the addMapMarkers call and reports later marker taps to script
 * as onMapMarkerClick events. The work runs in the runnable given to MainHandler.runOnUIThread.
 * Each call builds its own MapMarkerClickListener bound to this page and passes it to addMarkers
 * before replying on the event id.
 */
package com.pelnefen.app.engine.jsapi.page.map;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.jsapi.JsApiEvent;
import com.pelnefen.app.engine.nativeview.NativeMapView;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 地图新增标记点
 * */
public class AddMapMarkers extends AsyncJsApi {

    public static final String NAME = "addMapMarkers";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params,
                            final int eventId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                NativeMapView nativeMapView = webView.getNativeDeck().getMapView(params);
                // No listener is created when no map view matches, since && stops early; a null
                // view and a false result from addMarkers both reply with callbackFail.
                if (nativeMapView != null && nativeMapView.addMarkers(params, new MapMarkerClickListener(webView, eventId))) {
                    callbackOk(webView, eventId);
                } else {
                    callbackFail(webView, eventId);
                }
            }
        });
    }


    private static class MapMarkerClickListener implements NativeMapView.MarkerClickListener {
        PageWebView webView;
        int callbackId;

        MapMarkerClickListener(PageWebView webView, int callbackId) {
            this.webView = webView;
            this.callbackId = callbackId;
        }

        @Override
        public void onMarkerClick(int mapId, String data) {
            // The tap event goes to the service web view, with this page's index as its event id;
            // params carry mapId and the marker's data string.
            JsApiEvent jsApiEvent = new OnMapMarkerClickEvent()
                    .setWebViewAndEventId(webView.getInterfaceManager().getWebViewManager().getServiceWebView(), webView.getIndex());
            Map<String, Object> params = new HashMap<>();
            params.put("mapId", mapId);
            params.put("data", data);
            jsApiEvent.setParams(params).invoke();
        }
    }


    public static class OnMapMarkerClickEvent extends JsApiEvent {
        /**
         * Event name that script listens for when a map marker is tapped.
         */
        public static final String NAME = "onMapMarkerClick";
    }
}
