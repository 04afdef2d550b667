package com.pelnefen.app.engine.jsapi.audio;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Makes a new audio instance and answers with its audioId.
 */
public class CreateAudioInstanceApi extends AsyncJsApi {
    public static final String NAME = "createAudioInstance";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        Map<String, Object> data = new HashMap<>();
        data.put("audioId", webView.getInterfaceManager().getAudioManager().createInstance());
        callbackSuccess(webView, callbackId, data);
    }
}
