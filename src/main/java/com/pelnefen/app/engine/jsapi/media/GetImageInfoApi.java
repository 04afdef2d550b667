package com.pelnefen.app.engine.jsapi.media;

import android.graphics.BitmapFactory;
import android.webkit.URLUtil;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.jsapi.network.DownloadFileApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The size and type of an image; a network image is downloaded into the temporary files first.
 */
public class GetImageInfoApi extends AsyncJsApi {
    public static final String NAME = "getImageInfo";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        String src = params.optString("src", "");
        if (URLUtil.isNetworkUrl(src)) {
            DownloadFileApi.download(webView, src, null, "image_" + System.currentTimeMillis(), new DownloadFileApi.Downloaded() {
                @Override
                public void onDownloaded(int statusCode, File file, String error) {
                    if (file == null) {
                        callbackFailWithMessage(webView, callbackId, "fail:" + error);
                        return;
                    }
                    answer(webView, callbackId, file.getAbsolutePath(), webView.getInterfaceManager().getWebViewHelper().toVirtualPath(file.getAbsolutePath()));
                }
            });
            return;
        }
        answer(webView, callbackId, webView.getInterfaceManager().getResourceManager().resolvePath(src), src);
    }

    private void answer(ServiceWebView webView, int callbackId, String localPath, String path) {
        if (localPath == null || !new File(localPath).isFile()) {
            callbackFailWithMessage(webView, callbackId, "fail:file not found");
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            callbackFailWithMessage(webView, callbackId, "fail:not an image");
            return;
        }
        String mime = options.outMimeType == null ? "" : options.outMimeType;
        Map<String, Object> data = new HashMap<>();
        data.put("width", options.outWidth);
        data.put("height", options.outHeight);
        data.put("path", path);
        data.put("type", mime.startsWith("image/") ? mime.substring(6) : "unknown");
        data.put("orientation", "up");
        callbackSuccess(webView, callbackId, data);
    }
}
