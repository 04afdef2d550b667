package com.pelnefen.app.engine.jsapi.app;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.BaseWebView;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The bounds of the capsule button, so the page can lay out around it.
 */
public class GetMenuButtonBoundingRectApi extends AsyncJsApi {
    public static final String NAME = "getMenuButtonBoundingRect";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        callbackSuccess(webView, callbackId, menuButtonRect(webView));
    }

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        callbackSuccess(webView, callbackId, menuButtonRect(webView));
    }

    /**
     * Where the capsule (more and close buttons) sits, in CSS pixels: 87 x 32 at the top right,
     * 7 from the right edge and 4 below the status bar.
     */
    static Map<String, Object> menuButtonRect(BaseWebView webView) {
        Resources res = webView.getContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = id > 0 ? Math.round(res.getDimensionPixelSize(id) / dm.density) : 24;
        int screenWidth = Math.round(dm.widthPixels / dm.density);
        int width = 87;
        int height = 32;
        int top = statusBar + 4;
        int right = screenWidth - 7;
        Map<String, Object> data = new HashMap<>();
        data.put("width", width);
        data.put("height", height);
        data.put("top", top);
        data.put("bottom", top + height);
        data.put("right", right);
        data.put("left", right - width);
        return data;
    }
}
