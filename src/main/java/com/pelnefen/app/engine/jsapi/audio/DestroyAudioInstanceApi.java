package com.pelnefen.app.engine.jsapi.audio;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * Releases an audio instance.
 */
public class DestroyAudioInstanceApi extends AsyncJsApi {
    public static final String NAME = "destroyAudioInstance";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        if (webView.getInterfaceManager().getAudioManager().destroyInstance(params.optString("audioId"))) {
            callbackOk(webView, callbackId);
        } else {
            callbackFailWithMessage(webView, callbackId, "fail:audio not found");
        }
    }
}
