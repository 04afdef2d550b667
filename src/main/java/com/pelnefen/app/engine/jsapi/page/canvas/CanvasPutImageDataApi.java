package com.pelnefen.app.engine.jsapi.page.canvas;

import android.graphics.Bitmap;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.nativeview.NativeDrawableView;
import com.pelnefen.app.engine.utils.JsonParamUtil;
import com.pelnefen.app.engine.web.PageWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts RGBA pixels onto a rectangle of a canvas.
 */
public class CanvasPutImageDataApi extends AsyncJsApi {
    public static final String NAME = "canvasPutImageData";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        JsonParamUtil.prepare(params);
        final Object pixels = params.opt("data");
        final int width = params.optInt("width");
        final int height = params.optInt("height");
        if (!(pixels instanceof byte[]) || width <= 0 || height <= 0 || ((byte[]) pixels).length < width * height * 4) {
            callbackFailWithMessage(webView, callbackId, "fail:invalid data");
            return;
        }
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                NativeDrawableView canvas = webView.getNativeDeck().getCoverViewAs(params.optInt("canvasId"), NativeDrawableView.class);
                if (canvas == null) {
                    callbackFailWithMessage(webView, callbackId, "fail:canvas not found");
                    return;
                }
                byte[] rgba = (byte[]) pixels;
                int[] colors = new int[width * height];
                for (int i = 0; i < colors.length; i++) {
                    colors[i] = (rgba[i * 4 + 3] & 0xff) << 24 | (rgba[i * 4] & 0xff) << 16 | (rgba[i * 4 + 1] & 0xff) << 8 | (rgba[i * 4 + 2] & 0xff);
                }
                Bitmap bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
                try {
                    // drawn by the canvas's setPixels command: x, y, width, height, then the bitmap
                    JSONArray args = new JSONArray();
                    args.put(params.optInt("x"));
                    args.put(params.optInt("y"));
                    args.put(width);
                    args.put(height);
                    args.put(bitmap);
                    JSONObject command = new JSONObject();
                    command.put("method", "setPixels");
                    command.put("data", args);
                    canvas.addCommand(command);
                    callbackOk(webView, callbackId);
                } catch (JSONException e) {
                    callbackFailWithMessage(webView, callbackId, "fail:" + e.getMessage());
                }
            }
        });
    }
}
