package com.pelnefen.app.engine.jsapi.media;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * Pauses the voice of playVoice.
 */
public class PauseVoiceApi extends AsyncJsApi {
    public static final String NAME = "pauseVoice";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        webView.getInterfaceManager().getAudioManager().getMusicPlayer().pause();
        callbackOk(webView, callbackId);
    }
}
