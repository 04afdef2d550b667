/*
 * Adds controls to a native map for the addMapControls call and turns later control clicks into
 * onMapControlClick events for script. The lookup and update run inside the runnable given to
 * MainHandler.runOnUIThread. A new MapControlClickListener is built for each call and handed to
 * addControls with the parameters, then the call replies on its event id.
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
 * 地图新增控件
 * */
public class AddMapControls extends AsyncJsApi {

    public static final String NAME = "addMapControls";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params,
                            final int eventId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                NativeMapView nativeMapView = webView.getNativeDeck().getMapView(params);
                // The listener is created only after the lookup succeeds, because &&
                // short-circuits; both a null view and a false result reply through callbackFail.
                if (nativeMapView != null && nativeMapView.addControls(params, new MapControlClickListener(webView, eventId))) {
                    callbackOk(webView, eventId);
                } else {
                    callbackFail(webView, eventId);
                }
            }
        });
    }


    private static class MapControlClickListener implements NativeMapView.ControlClickListener {
        PageWebView webView;
        int callbackId;

        MapControlClickListener(PageWebView webView, int callbackId) {
            this.webView = webView;
            this.callbackId = callbackId;
        }

        @Override
        public void onControlClick(int mapId, String data) {
            // Each click sends an event to the service web view, using this page's index as the
            // event id, with mapId and the control's data string as params.
            JsApiEvent jsApiEvent = new OnMapControlClickEvent()
                    .setWebViewAndEventId(webView.getInterfaceManager().getWebViewManager().getServiceWebView(), webView.getIndex());
            Map<String, Object> params = new HashMap<>();
            params.put("mapId", mapId);
            params.put("data", data);
            jsApiEvent.setParams(params).invoke();
        }
    }


    public static class OnMapControlClickEvent extends JsApiEvent {
        /**
         * Event name that script listens for when a map control is clicked.
         */
        public static final String NAME = "onMapControlClick";
    }
}
