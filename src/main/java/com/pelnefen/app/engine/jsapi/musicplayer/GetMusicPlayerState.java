/*
 * Answers "getMusicPlayerState" with a snapshot of the audio manager's music player state.
 */
package com.pelnefen.app.engine.jsapi.musicplayer;

import com.pelnefen.app.engine.audio.MusicPlayerState;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetMusicPlayerState extends AsyncJsApi {
    final public static String NAME = "getMusicPlayerState";


    @Override
    public void invokeService(ServiceWebView webView, JSONObject data, int jsApiCallbackId) {

        // With no audio manager the method returns without any callback, so the mini app receives
        // neither success nor fail for this request.
        if(webView.getInterfaceManager().getAudioManager() == null) {
            return;
        }
        MusicPlayerState state = webView.getInterfaceManager().getAudioManager().getMusicPlayer().getState();
        // A null state likewise sends no reply; otherwise the five state fields are put into the
        // success map under keys of the same names.
        if(state != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("duration",state.duration);
            map.put("currentPosition",state.currentPosition);
            map.put("status", state.status);
            map.put("downloadPercent", state.downloadPercent);
            map.put("dataUrl",state.dataUrl);
            success(webView, jsApiCallbackId,map);

        }
    }
}
