/*
 * Creates a native live player on the page through its native deck and sends player events back to
 * JavaScript. invokePage wraps the page web view in a LivePlayerListener, then runs
 * insertLivePlayer through MainHandler.runOnUIThread and answers the callback. Later, the listener
 * turns each status report or full-screen change into a JsApiEvent. That event is sent to the
 * service web view together with the page's index.
 */
package com.pelnefen.app.engine.jsapi.page.live;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.jsapi.JsApiEvent;
import com.pelnefen.app.engine.nativeview.NativeLivePlayerView;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InsertLivePlayer extends AsyncJsApi {
	public static final String NAME = "insertLivePlayer";
	/**
	 * Event dispatched for each status code the player reports.
	 */
	public static class LivePlayerEvent extends JsApiEvent {
		public static final String NAME = "onLivePlayerEvent";
	}
	/**
	 * Event dispatched when a player enters or leaves full screen.
	 */
	public static class FullScreenChangeEvent extends JsApiEvent {
		public static final String NAME = "onLivePlayerFullScreenChange";
	}
	
	/**
	 * Keeps the page web view it was built with, which is used to reach the service web view and
	 * the page index that every event targets.
	 */
	private static class LivePlayerListener implements NativeLivePlayerView.PlayerListener {
		public static final String TAG = LivePlayerListener.class.getSimpleName();
		PageWebView webView;
		int callbackId;
		String data;
		LivePlayerListener(PageWebView webView,int callbackId,String data){
			this.webView=webView;
			this.callbackId=callbackId;
			// A null data is stored as an empty string.
			this.data=data!=null?data:"";
		}

		@Override
		public void onLivePlayerEvent(int playerId, int code, String message) {
			Logger.d(TAG, "onLivePlayerEvent=" + code + ";"+ message + ";" + playerId);
			JsApiEvent event = new LivePlayerEvent();
			Map<String, Object> result = new HashMap<String, Object>();
			result.put("errCode", code);
			result.put("errMsg", message);
			result.put("livePlayerId", playerId);
			// The payload carries errCode, errMsg and livePlayerId. It goes to the service web
			// view, not to the page that inserted the player.
			event.setTarget(webView.getInterfaceManager().getWebViewManager().getServiceWebView(),webView.getIndex()).setData(result).dispatch();
		}

		@Override
		public void onFullScreenChanged(int playerId, boolean full, int direction) {
			Logger.d(TAG, "onLivePlayerFullScreenChange=" + full + ";"+ direction + ";" + playerId);
			JsApiEvent event = new FullScreenChangeEvent();
			Map<String, Object> result = new HashMap<String, Object>();
			result.put("fullScreen", full);
			result.put("direction", direction);
			result.put("livePlayerId", playerId);
			// direction is passed through unchanged as an int next to the fullScreen flag.
			event.setTarget(webView.getInterfaceManager().getWebViewManager().getServiceWebView(),webView.getIndex()).setData(result).dispatch();
		}
	}
	@Override
	public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
		MainHandler.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				boolean ret = webView.getNativeDeck().insertLivePlayer(params,new LivePlayerListener(webView,callbackId,params.optString("data")));
				if(ret) {
					callbackSuccess(webView,callbackId);
				}else {
					// The native deck returns only a boolean, so every failure gets this same
					// message.
					callbackFail(webView,callbackId,"fail:input not exists");
				}
			}
		});
	}
}
