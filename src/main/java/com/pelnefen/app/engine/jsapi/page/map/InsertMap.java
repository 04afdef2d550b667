/*
 * Creates a native map for the insertMap call and reports that map's camera movements back to
 * script. The page's native deck inserts the view along with a MapRegionChangeListener bound to
 * this page, and the reply goes to the caller's event id. After that, every camera move produces
 * an onMapRegionChange event whose type is begin or end.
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
 * 插入地图
 * */
public class InsertMap extends AsyncJsApi {

    public static final String NAME = "insertMap";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params,
                            final int eventId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // No map lookup happens first; the deck decides success, and a failure replies
                // with the message fail:insert map failed rather than a plain failure.
                if (webView.getNativeDeck().insertMap(params, new MapRegionChangeListener(webView, eventId))) {
                    callbackOk(webView, eventId);
                } else {
                    callbackFailWithMessage(webView, eventId, "fail:insert map failed");
                }
            }
        });
    }


    private static class MapRegionChangeListener implements NativeMapView.CameraChangeListener {
        PageWebView webView;
        int callbackId;

        MapRegionChangeListener(PageWebView webView, int callbackId) {
            this.webView = webView;
            this.callbackId = callbackId;
        }

        @Override
        public void onCameraChange(int mapId) {
            // Sent when the camera starts moving. It targets the service web view, with this
            // page's index as its event id, and carries mapId and type begin.
            JsApiEvent jsApiEvent = new OnMapRegionChangeEvent()
                    .setWebViewAndEventId(webView.getInterfaceManager().getWebViewManager().getServiceWebView(), webView.getIndex());
            Map<String, Object> params = new HashMap<>();
            params.put("mapId", mapId);
            params.put("type", "begin");
            jsApiEvent.setParams(params).invoke();
        }

        @Override
        public void onCameraChangeFinish(int mapId) {
            // The matching end event, sent once the move finishes, with the same target and mapId.
            JsApiEvent jsApiEvent = new OnMapRegionChangeEvent()
                    .setWebViewAndEventId(webView.getInterfaceManager().getWebViewManager().getServiceWebView(), webView.getIndex());
            Map<String, Object> params = new HashMap<>();
            params.put("mapId", mapId);
            params.put("type", "end");
            jsApiEvent.setParams(params).invoke();
        }
    }


    public static class OnMapRegionChangeEvent extends JsApiEvent {
        public static final String NAME = "onMapRegionChange";
    }
}
