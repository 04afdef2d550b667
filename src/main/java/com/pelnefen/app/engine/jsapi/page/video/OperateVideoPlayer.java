/*
 * Forwards a video operation to a page's native deck, either from the page itself or from the
 * service web view. Both paths run the operation on the UI thread and answer the caller's callback
 * id with success or failure. The service path acts on whichever page the navigator reports as
 * current.
 */
package com.pelnefen.app.engine.jsapi.page.video;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class OperateVideoPlayer extends AsyncJsApi {
    public static final String NAME = "operateVideoPlayer";
    @Override
    public void invokePage(final PageWebView view, final JSONObject data, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                boolean state = view.getNativeDeck().operateVideo(data);
                if (state) {
                    OperateVideoPlayer.this.callbackSuccess(view, callbackId);
                } else {
                    OperateVideoPlayer.this.callbackFail(view, callbackId, "fail:input not exists");
                }
            }
        });
    }

    @Override
    public void invokeService(final ServiceWebView service, final JSONObject data, final int callbackId) {
        // The current page is looked up before the task is posted, so the target is the page that
        // was current when the request arrived.
        final PageWebView currentView = service.getInterfaceManager().getPageNavigator().getCurrentPage().getCurrentPageWebView();
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (currentView != null) {
                    boolean state = currentView.getNativeDeck().operateVideo(data);
                    if (state) {
                        OperateVideoPlayer.this.callbackSuccess(service, callbackId);
                    } else {
                        OperateVideoPlayer.this.callbackFail(service, callbackId, "fail:input not exists");
                    }
                }else {
                    // With no current page web view, the request fails with the same message used
                    // for an unknown player.
                    OperateVideoPlayer.this.callbackFail(service, callbackId, "fail:input not exists");
                }
            }
        });
    }
}
