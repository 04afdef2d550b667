package com.pelnefen.app.engine.jsapi.media;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * Ends the recording of startRecord.
 */
public class StopRecordApi extends AsyncJsApi {
    public static final String NAME = "stopRecord";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                webView.getInterfaceManager().getAppContainer().stopRecord();
                callbackOk(webView, callbackId);
            }
        });
    }
}
