/*
 * Removes a page's native video player: the removal runs on the UI thread through the page's
 * native deck, and the callback id gets success, or a fixed failure message when the deck returns
 * false.
 */
package com.pelnefen.app.engine.jsapi.page.video;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class RemoveVideoPlayer extends AsyncJsApi {
    public static final String NAME = "removeVideoPlayer";
    @Override
    public void invokePage(final PageWebView view, final JSONObject data, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                boolean success = view.getNativeDeck().removeVideo(data);
                if (success) {
                    RemoveVideoPlayer.this.callbackSuccess(view, callbackId);
                } else {
                    RemoveVideoPlayer.this.callbackFail(view, callbackId, "fail:input not exists");
                }
            }
        });
    }
}
