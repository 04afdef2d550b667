package com.pelnefen.app.engine.jsapi.media;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.interfaces.ImageChooseCallback;
import com.pelnefen.app.engine.interfaces.VideoChooseCallback;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick pictures or a video, as mediaType allows.
 */
public class ChooseMediaApi extends AsyncJsApi {
    public static final String NAME = "chooseMedia";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        final JSONArray mediaType = params.optJSONArray("mediaType");
        final boolean videoOnly = mediaType != null && mediaType.length() == 1 && "video".equals(mediaType.optString(0));
        final String sourceType = params.has("sourceType") ? String.valueOf(params.opt("sourceType")) : "album,camera";
        final int count = Math.max(1, params.optInt("count", 9));
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (videoOnly) {
                    webView.getInterfaceManager().getAppContainer().chooseVideo(new VideoChooseCallback() {
                        @Override
                        public void onVideoChosen(String videoPath, int durationInSec, long size, int width, int height) {
                            JSONArray files = new JSONArray();
                            JSONObject file = new JSONObject();
                            try {
                                file.put("tempFilePath", webView.getInterfaceManager().getWebViewHelper().toVirtualPath(videoPath));
                                file.put("size", size);
                                file.put("duration", durationInSec);
                                file.put("width", width);
                                file.put("height", height);
                                file.put("fileType", "video");
                            } catch (JSONException ignored) {
                            }
                            files.put(file);
                            Map<String, Object> data = new HashMap<>();
                            data.put("tempFiles", files);
                            data.put("type", "video");
                            callbackSuccess(webView, callbackId, data);
                        }

                        @Override
                        public void onFail(String reason) {
                            callbackFailWithMessage(webView, callbackId, reason);
                        }
                    }, sourceType, params.optInt("maxDuration", 10), true, params.optString("camera", "back"));
                    return;
                }
                webView.getInterfaceManager().getAppContainer().chooseImage(new ImageChooseCallback() {
                    @Override
                    public void onImagesChosen(String[] imgPaths) {
                        JSONArray files = new JSONArray();
                        for (int i = 0; i < imgPaths.length && i < count; i++) {
                            JSONObject file = new JSONObject();
                            try {
                                file.put("tempFilePath", webView.getInterfaceManager().getWebViewHelper().toVirtualPath(imgPaths[i]));
                                file.put("size", new File(imgPaths[i]).length());
                                file.put("fileType", "image");
                            } catch (JSONException ignored) {
                            }
                            files.put(file);
                        }
                        Map<String, Object> data = new HashMap<>();
                        data.put("tempFiles", files);
                        data.put("type", "image");
                        callbackSuccess(webView, callbackId, data);
                    }

                    @Override
                    public void onCancel() {
                        callbackCancel(webView, callbackId);
                    }
                }, count, String.valueOf(params.opt("sizeType")), sourceType, params.optString("camera", "back"));
            }
        });
    }
}
