package com.pelnefen.app.engine.jsapi.media;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.interfaces.PreviewCallback;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows images full screen.
 */
public class PreviewImageApi extends AsyncJsApi {
    public static final String NAME = "previewImage";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        JSONArray urls = params.optJSONArray("urls");
        if (urls == null || urls.length() == 0) {
            callbackFailWithMessage(webView, callbackId, "fail:urls is empty");
            return;
        }
        final String[] paths = new String[urls.length()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = webView.getInterfaceManager().getResourceManager().resolvePath(urls.optString(i));
        }
        String current = params.optString("current", "");
        final String currentPath = current.isEmpty() ? paths[0] : webView.getInterfaceManager().getResourceManager().resolvePath(current);
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                webView.getInterfaceManager().getAppContainer().onPreviewImage(new PreviewCallback() {
                    @Override
                    public void onOpened() {
                        callbackOk(webView, callbackId);
                    }

                    @Override
                    public void onClosed() {
                    }
                }, currentPath, paths);
            }
        });
    }
}
