package com.pelnefen.app.engine.jsapi.media;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.interfaces.VideoChooseCallback;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lets the user pick or record a video; answers with its path, duration, size and resolution.
 */
public class ChooseVideoApi extends AsyncJsApi {
    public static final String NAME = "chooseVideo";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        final String sourceType = params.has("sourceType") ? String.valueOf(params.opt("sourceType")) : "album,camera";
        final int maxDuration = params.optInt("maxDuration", 60);
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                webView.getInterfaceManager().getAppContainer().chooseVideo(new VideoChooseCallback() {
                    @Override
                    public void onVideoChosen(String videoPath, int durationInSec, long size, int width, int height) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("tempFilePath", webView.getInterfaceManager().getWebViewHelper().toVirtualPath(videoPath));
                        data.put("duration", durationInSec);
                        data.put("size", size);
                        data.put("width", width);
                        data.put("height", height);
                        callbackSuccess(webView, callbackId, data);
                    }

                    @Override
                    public void onFail(String reason) {
                        callbackFailWithMessage(webView, callbackId, reason);
                    }
                }, sourceType, maxDuration,
                        params.optBoolean("compressed", true), params.optString("camera", "back"));
            }
        });
    }
}
