package com.pelnefen.app.engine.jsapi.page.canvas;

import android.graphics.Bitmap;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.nativeview.NativeDrawableView;
import com.pelnefen.app.engine.utils.JsonParamUtil;
import com.pelnefen.app.engine.web.PageWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The RGBA pixels of a rectangle of a canvas.
 */
public class CanvasGetImageDataApi extends AsyncJsApi {
    public static final String NAME = "canvasGetImageData";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                NativeDrawableView canvas = webView.getNativeDeck().getCoverViewAs(params.optInt("canvasId"), NativeDrawableView.class);
                Bitmap bitmap = canvas == null ? null : canvas.getBitmap();
                int width = params.optInt("width");
                int height = params.optInt("height");
                if (bitmap == null || width <= 0 || height <= 0) {
                    callbackFailWithMessage(webView, callbackId, "fail:canvas or size invalid");
                    return;
                }
                // the rectangle is given in CSS pixels; each CSS pixel takes the colour of its device pixel
                float density = webView.getResources().getDisplayMetrics().density;
                int x0 = params.optInt("x");
                int y0 = params.optInt("y");
                byte[] rgba = new byte[width * height * 4];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int px = (int) ((x0 + x) * density);
                        int py = (int) ((y0 + y) * density);
                        int color = px < bitmap.getWidth() && py < bitmap.getHeight() && px >= 0 && py >= 0 ? bitmap.getPixel(px, py) : 0;
                        int i = (y * width + x) * 4;
                        rgba[i] = (byte) (color >> 16);
                        rgba[i + 1] = (byte) (color >> 8);
                        rgba[i + 2] = (byte) color;
                        rgba[i + 3] = (byte) (color >>> 24);
                    }
                }
                Map<String, Object> data = new HashMap<>();
                data.put("width", width);
                data.put("height", height);
                data.put(JsonParamUtil.NATIVE_BUFFERS, JsonParamUtil.pack("data", rgba));
                callbackSuccess(webView, callbackId, data);
            }
        });
    }
}
