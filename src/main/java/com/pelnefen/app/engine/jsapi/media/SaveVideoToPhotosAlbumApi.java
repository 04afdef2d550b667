package com.pelnefen.app.engine.jsapi.media;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.interfaces.SaveVideoCallback;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.io.File;

import org.json.JSONObject;

/**
 * Saves a video of the app into the photo album.
 */
public class SaveVideoToPhotosAlbumApi extends AsyncJsApi {
    public static final String NAME = "saveVideoToPhotosAlbum";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        String filePath = params.optString("filePath", "");
        final String localPath = webView.getInterfaceManager().getResourceManager().resolvePath(filePath);
        if (localPath == null || !new File(localPath).isFile()) {
            callbackFailWithMessage(webView, callbackId, "fail:file not found");
            return;
        }
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                webView.getInterfaceManager().getAppContainer().saveVideoToPhotosAlbum(new SaveVideoCallback() {
                    @Override
                    public void onSaved() {
                        callbackOk(webView, callbackId);
                    }

                    @Override
                    public void onFail() {
                        callbackFail(webView, callbackId);
                    }
                }, localPath);
            }
        });
    }
}
