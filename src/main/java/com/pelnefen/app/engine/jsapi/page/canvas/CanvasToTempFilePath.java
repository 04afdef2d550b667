/*
 * Lets the service side turn the current page's native drawing into a file. invokeService finds
 * the page shown now, then on the UI thread asks its native deck to draw with a TempFileCallback,
 * which answers the service web view under the same callback id.
 */
package com.pelnefen.app.engine.jsapi.page.canvas;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.nativeview.NativeDrawableView;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 将canvas生成图片
 */
public class CanvasToTempFilePath extends AsyncJsApi {
    public static final String NAME = "canvasToTempFilePath";


    @Override
    public void invokeService(final ServiceWebView serviceWebView, final JSONObject params, final int callbackId) {
        // The page is resolved here, on the calling thread, before the UI-thread task runs, so the
        // draw targets whichever page was current when the call arrived.
        final PageWebView pageWebView = serviceWebView.getInterfaceManager().getPageManager().getPageContainer().getCurrentPageWebView();
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                pageWebView.getNativeDeck().drawWithCallback(params, new TempFileCallback(serviceWebView, callbackId));
            }
        });
    }

    private class TempFileCallback implements NativeDrawableView.ResultCallback {
        ServiceWebView webView;
        int callbackId;

        TempFileCallback(ServiceWebView webView, int callbackId) {
            this.webView = webView;
            this.callbackId = callbackId;
        }

        @Override
        public void onSuccess(String filePath) {
            Map<String,Object> map = new HashMap<>();
            // The script receives the path under the key tempFilePath.
            map.put("tempFilePath",filePath);
            callbackSuccess(webView,callbackId,map);
        }

        @Override
        public void onFail() {
            callbackFail(webView, callbackId);
        }
    }
}
