package com.pelnefen.app.engine.jsapi.media;

import android.media.MediaMetadataRetriever;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The duration (s), size (KB), resolution, bitrate (kbps) and orientation of a video.
 */
public class GetVideoInfoApi extends AsyncJsApi {
    public static final String NAME = "getVideoInfo";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        String src = params.optString("src", "");
        final String localPath = webView.getInterfaceManager().getResourceManager().resolvePath(src);
        if (localPath == null || !new File(localPath).isFile()) {
            callbackFailWithMessage(webView, callbackId, "fail:file not found");
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(localPath);
            Map<String, Object> data = new HashMap<>();
            data.put("duration", number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000.0);
            data.put("width", number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            data.put("height", number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            data.put("bitrate", number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)) / 1000);
            data.put("size", new File(localPath).length() / 1024);
            int rotation = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            data.put("orientation", rotation == 90 ? "right" : rotation == 180 ? "down" : rotation == 270 ? "left" : "up");
            String mime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            data.put("type", mime != null && mime.contains("/") ? mime.substring(mime.indexOf('/') + 1) : "unknown");
            callbackSuccess(webView, callbackId, data);
        } catch (Exception e) {
            callbackFailWithMessage(webView, callbackId, "fail:not a video");
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int number(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
