/*
 * Updates a page's native video player on the UI thread. It first rewrites the request's filePath
 * into a local path for the page's app id, then reports the deck's result on the caller's callback
 * id.
 */
package com.pelnefen.app.engine.jsapi.page.video;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.FileNameUtils;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVideoPlayer extends AsyncJsApi {
    public static final String NAME = "updateVideoPlayer";
    @Override
    public void invokePage(final PageWebView view, final JSONObject data, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The path is rewritten in the same JSONObject that updateVideo reads, so this
                // call must come first.
                UpdateVideoPlayer.this.resolveFilePath(view, data);
                boolean state = view.getNativeDeck().updateVideo(data);
                if (state) {
                    UpdateVideoPlayer.this.callbackSuccess(view, callbackId);
                } else {
                    UpdateVideoPlayer.this.callbackFail(view, callbackId, "fail:input not exists");
                }
            }
        });
    }

    private void resolveFilePath(PageWebView view, JSONObject jsonObject) {
        try {
            // A missing filePath reads as an empty string and is still passed through toLocalPath.
            String filePath = jsonObject.optString("filePath");
            jsonObject.put("filePath", FileNameUtils.toLocalPath(view.getContext(), view.getAppId(), filePath));
        } catch (JSONException e) {
            // On a JSON error the request keeps its original filePath, and the update still goes
            // ahead.
            e.printStackTrace();
        }
    }
}
