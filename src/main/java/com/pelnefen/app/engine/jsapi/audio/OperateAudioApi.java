package com.pelnefen.app.engine.jsapi.audio;

import com.pelnefen.app.engine.audio.AudioPlayer;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets up (src, loop, volume) and operates (play, pause, stop, seek) an audio instance.
 */
public class OperateAudioApi extends AsyncJsApi {
    public static final String NAME = "operateAudio";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        final String audioId = params.optString("audioId");
        AudioPlayer player = webView.getInterfaceManager().getAudioManager().getInstance(audioId);
        if (player == null) {
            callbackFailWithMessage(webView, callbackId, "fail:audio not found");
            return;
        }
        try {
            if (params.has("src")) {
                String src = params.optString("src");
                String resolved = webView.getInterfaceManager().getResourceManager().resolvePath(src);
                player.setSrc(resolved == null ? src : resolved);
            }
        } catch (IOException e) {
            callbackFailWithMessage(webView, callbackId, "fail:" + e.getMessage());
            return;
        }
        if (params.has("loop")) {
            player.setLoop(params.optBoolean("loop"));
        }
        if (params.has("volume")) {
            player.setVolume((float) params.optDouble("volume", 1));
        }
        // each state change reaches the app as onAudioStateChange
        player.setListener(new AudioPlayer.Listener() {
            @Override
            public void onState(AudioPlayer p, String state) {
                JSONObject event = new JSONObject();
                try {
                    event.put("audioId", audioId);
                    event.put("state", state);
                } catch (JSONException ignored) {
                }
                webView.getWeixinJSCore().subscribeHandler("onAudioStateChange", event.toString(), 0);
            }
        });
        switch (params.optString("operationType", "")) {
            case "play":
                player.play();
                break;
            case "pause":
                player.pause();
                break;
            case "stop":
                player.stop();
                break;
            case "seek":
                player.seek((int) (params.optDouble("currentTime", 0) * 1000));
                break;
            case "":
                break;
            default:
                callbackFailWithMessage(webView, callbackId, "fail:unknown operationType");
                return;
        }
        callbackOk(webView, callbackId);
    }
}
