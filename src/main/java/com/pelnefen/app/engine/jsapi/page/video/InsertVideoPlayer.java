/*
 * Inserts a native video player for a page and relays its playback events back to script. The
 * insert runs in a UI-thread task through the page's native deck, then answers the request's
 * callback id with success or a fixed failure message. Each insert builds its own listener, which
 * holds the page web view and the request's data string. The listener turns each player event into
 * a named event and dispatches it to the service web view together with the page index. Each of
 * these payloads echoes that data string next to fields specific to the event.
 */
package com.pelnefen.app.engine.jsapi.page.video;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.jsapi.JsApiEvent;
import com.pelnefen.app.engine.nativeview.NativeVideoView;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InsertVideoPlayer extends AsyncJsApi {
    public static final String NAME = "insertVideoPlayer";
    @Override
    public void invokePage(final PageWebView view, final JSONObject data, final int callbackId) {
        // The insert and its reply run in the same UI-thread task, so the callback always follows
        // the deck's answer.
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The listener gets the request's data string, so every later event carries the
                // value the page passed in.
                boolean success = view.getNativeDeck().insertVideo(data, new VideoEventListener(view, callbackId, data.optString("data")));
                if (success) {
                    InsertVideoPlayer.this.callbackSuccess(view, callbackId);
                } else {
                    // A false result from the deck is reported to script with this fixed message.
                    InsertVideoPlayer.this.callbackFail(view, callbackId, "fail:input not exists");
                }
            }
        });
    }

    /**
     * Per-player listener; the stored page web view is how each dispatch reaches the service web
     * view and the page index.
     */
    private static class VideoEventListener implements NativeVideoView.VideoEventListener{
        public static final String TAG = VideoEventListener.class.getSimpleName();
        PageWebView pageWebView;
        int callbackId;
        String data;

        VideoEventListener(PageWebView pageWebView, int callbackId, String data) {
            this.pageWebView = pageWebView;
            this.callbackId = callbackId;
            // A null data string becomes empty, so every payload has a string under data.
            this.data = data == null ? "" : data;
        }

        @Override
        public void onPlay() {
            Logger.d(TAG, "onVideoPlay");
            JsApiEvent onVideoPlay = new OnVideoPlay();
            Map<String, Object> result = new HashMap<>();
            result.put("data", data);
            result.put("timeStamp", System.currentTimeMillis());
            // Events go to the service web view rather than the page, passed along with this
            // page's index.
            onVideoPlay.prepare(pageWebView.getInterfaceManager().getWebViewManager().getServiceWebView(), pageWebView.getIndex()).setData(result).dispatch();
        }

        @Override
        public void onWaiting() {
            Logger.d(TAG, "onVideoWaiting");
            JsApiEvent onVideoWaiting = new OnVideoWaiting();
            Map<String, Object> result = new HashMap<>();
            result.put("data", data);
            result.put("timeStamp", System.currentTimeMillis());
            onVideoWaiting.prepare(pageWebView.getInterfaceManager().getWebViewManager().getServiceWebView(), pageWebView.getIndex()).setData(result).dispatch();
        }

        @Override
        public void onProgress(int position, int duration) {
            Logger.d(TAG, "onVideoTimeUpdate=" + position + ";" + duration);
            JsApiEvent onVideoTimeUpdate = new OnVideoTimeUpdate();
            Map<String, Object> result = new HashMap<>();
            result.put("data", data);
            // Both values are divided by 1000 with integer division, so 12345 becomes 12 and the
            // remainder is dropped.
            result.put("position", position/1000);
            result.put("duration", duration/1000);
            onVideoTimeUpdate.prepare(pageWebView.getInterfaceManager().getWebViewManager().getServiceWebView(), pageWebView.getIndex()).setData(result).dispatch();
        }

        @Override
        public void onFullScreenRotation(int videoPlayerId, boolean fullScreen, int direction) {
            Logger.d(TAG, "onVideoFullScreenChange=" + fullScreen + ";" + direction + ";" + videoPlayerId);
            JsApiEvent onVideoFullScreenChange = new OnVideoFullScreenChange();
            Map<String, Object> result = new HashMap<>();
            result.put("data", data);
            result.put("fullScreen", fullScreen);
            result.put("direction", direction);
            result.put("videoPlayerId", videoPlayerId);
            // fullScreen, direction and the player id are passed on exactly as the view reported
            // them.
            onVideoFullScreenChange.prepare(pageWebView.getInterfaceManager().getWebViewManager().getServiceWebView(), pageWebView.getIndex()).setData(result).dispatch();
        }

        @Override
        public void onDanmuVisibilityChanged(boolean show, int videoPlayerId) {
            Logger.d(TAG, "onVideoClickDanmuBtn=" + show + ";" + videoPlayerId);
            JsApiEvent onVideoClickDanmuBtn = new OnVideoClickDanmuBtn();
            Map<String, Object> result = new HashMap<>();
            result.put("data", data);
            // Only data goes into this payload; show and videoPlayerId are logged but not
            // dispatched.
            onVideoClickDanmuBtn.prepare(pageWebView.getInterfaceManager().getWebViewManager().getServiceWebView(), pageWebView.getIndex()).setData(result).dispatch();
        }

        @Override
        public void onPause() {
            Logger.d(TAG, "onVideoPause");
            JsApiEvent onVideoPause = new OnVideoPause();
            Map<String, Object> result = new HashMap<>();
            result.put("data", data);
            result.put("timeStamp", System.currentTimeMillis());
            onVideoPause.prepare(pageWebView.getInterfaceManager().getWebViewManager().getServiceWebView(), pageWebView.getIndex()).setData(result).dispatch();
        }

        @Override
        public void onCompleted() {
            Logger.d(TAG, "onVideoEnded");
            JsApiEvent onVideoEnded = new OnVideoEnded();
            Map<String, Object> result = new HashMap<>();
            result.put("data", data);
            // Unlike play, pause and waiting, the ended event carries no timestamp.
            onVideoEnded.prepare(pageWebView.getInterfaceManager().getWebViewManager().getServiceWebView(), pageWebView.getIndex()).setData(result).dispatch();
        }

        @Override
        public void onError(String error) {
            // Errors are only logged; no event reaches script.
            Logger.d(TAG, "onVideoError");
        }
    }

    /**
     * Event types dispatched by the listener; each declares its event name in NAME.
     */
    public static class OnVideoClickDanmuBtn extends JsApiEvent{
        public static final String NAME = "onVideoClickDanmuBtn";
    }

    public static class OnVideoEnded extends JsApiEvent{
        public static final String NAME = "onVideoEnded";
    }
    public static class OnVideoTimeUpdate extends JsApiEvent{
        public static final String NAME = "onVideoTimeUpdate";
    }
    public static class OnVideoFullScreenChange extends JsApiEvent{
        public static final String NAME = "onVideoFullScreenChange";
    }
    public static class OnVideoWaiting extends JsApiEvent{
        public static final String NAME = "onVideoWaiting";
    }
    public static class OnVideoPause extends JsApiEvent{
        public static final String NAME = "onVideoPause";
    }
    public static class OnVideoPlay extends JsApiEvent{
        public static final String NAME = "onVideoPlay";
    }
}
