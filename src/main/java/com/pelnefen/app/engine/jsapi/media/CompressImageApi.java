package com.pelnefen.app.engine.jsapi.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Writes a JPEG copy of an image at the given quality (0-100).
 */
public class CompressImageApi extends AsyncJsApi {
    public static final String NAME = "compressImage";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        String src = params.optString("src", "");
        final String localPath = webView.getInterfaceManager().getResourceManager().resolvePath(src);
        if (localPath == null || !new File(localPath).isFile()) {
            callbackFailWithMessage(webView, callbackId, "fail:file not found");
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(localPath);
        if (bitmap == null) {
            callbackFailWithMessage(webView, callbackId, "fail:not an image");
            return;
        }
        int quality = Math.max(0, Math.min(100, params.optInt("quality", 80)));
        File out = new File(webView.getInterfaceManager().getWebViewHelper().getTempDirectory(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } catch (IOException e) {
            callbackFailWithMessage(webView, callbackId, "fail:" + e.getMessage());
            return;
        } finally {
            bitmap.recycle();
        }
        Map<String, Object> data = new HashMap<>();
        data.put("tempFilePath", webView.getInterfaceManager().getWebViewHelper().toVirtualPath(out.getAbsolutePath()));
        callbackSuccess(webView, callbackId, data);
    }
}
