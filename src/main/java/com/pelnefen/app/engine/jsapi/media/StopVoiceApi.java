package com.pelnefen.app.engine.jsapi.media;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * Stops the voice of playVoice.
 */
public class StopVoiceApi extends AsyncJsApi {
    public static final String NAME = "stopVoice";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        webView.getInterfaceManager().getAudioManager().getMusicPlayer().stop();
        callbackOk(webView, callbackId);
    }
}
