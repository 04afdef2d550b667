package com.pelnefen.app.engine.jsapi.media;

import com.pelnefen.app.engine.audio.AudioPlayer;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Plays a recorded voice file; answers when it has played.
 */
public class PlayVoiceApi extends AsyncJsApi {
    public static final String NAME = "playVoice";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        String filePath = params.optString("filePath", "");
        String localPath = webView.getInterfaceManager().getResourceManager().resolvePath(filePath);
        if (localPath == null || !new File(localPath).isFile()) {
            callbackFailWithMessage(webView, callbackId, "fail:file not found");
            return;
        }
        AudioPlayer player = webView.getInterfaceManager().getAudioManager().getMusicPlayer();
        try {
            player.setSrc(localPath);
        } catch (IOException e) {
            callbackFailWithMessage(webView, callbackId, "fail:" + e.getMessage());
            return;
        }
        // the call ends when the voice has played to its end (or stopVoice ends it)
        player.setListener(new AudioPlayer.Listener() {
            @Override
            public void onState(AudioPlayer p, String state) {
                if ("ended".equals(state) || "stop".equals(state)) {
                    p.setListener(null);
                    callbackOk(webView, callbackId);
                } else if ("error".equals(state)) {
                    p.setListener(null);
                    callbackFail(webView, callbackId);
                }
            }
        });
        player.play();
    }
}
