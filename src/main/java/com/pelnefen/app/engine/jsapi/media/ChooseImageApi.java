package com.pelnefen.app.engine.jsapi.media;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.interfaces.ImageChooseCallback;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick or take pictures; answers with their wxfile://tmp_ paths.
 */
public class ChooseImageApi extends AsyncJsApi {
    public static final String NAME = "chooseImage";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        final int count = Math.max(1, params.optInt("count", 9));
        final String sizeType = String.valueOf(params.opt("sizeType"));
        final String sourceType = params.has("sourceType") ? String.valueOf(params.opt("sourceType")) : "album,camera";
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                webView.getInterfaceManager().getAppContainer().chooseImage(new ImageChooseCallback() {
                    @Override
                    public void onImagesChosen(String[] imgPaths) {
                        JSONArray paths = new JSONArray();
                        JSONArray files = new JSONArray();
                        for (int i = 0; i < imgPaths.length && i < count; i++) {
                            String virtual = webView.getInterfaceManager().getWebViewHelper().toVirtualPath(imgPaths[i]);
                            paths.put(virtual);
                            JSONObject file = new JSONObject();
                            try {
                                file.put("path", virtual);
                                file.put("size", new File(imgPaths[i]).length());
                            } catch (JSONException ignored) {
                            }
                            files.put(file);
                        }
                        Map<String, Object> data = new HashMap<>();
                        data.put("tempFilePaths", paths);
                        data.put("tempFiles", files);
                        callbackSuccess(webView, callbackId, data);
                    }

                    @Override
                    public void onCancel() {
                        callbackCancel(webView, callbackId);
                    }
                }, count, sizeType, sourceType, params.optString("camera", "back"));
            }
        });
    }
}
