/*
 * Creates a native live pusher on the page through its native deck, run through
 * MainHandler.runOnUIThread. The callback gets success, or a fixed failure message.
 */
package com.pelnefen.app.engine.jsapi.page.live;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.nativeview.NativeLivePusherView;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class InsertLivePusher extends AsyncJsApi {
	public static final String NAME="insertLivePusher";
	
	private static class PusherListenerImpl implements NativeLivePusherView.PusherListener{
		public static final String TAG = PusherListenerImpl.class.getSimpleName();
		
		public PusherListenerImpl(PageWebView webView, int callbackId,
				String data) {
			
		}
		
	}
	@Override
	public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
		MainHandler.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				// optString yields an empty string when params has no data key. That value goes to
				// the listener constructor together with the page and the callback id.
				boolean ret = webView.getNativeDeck().insertLivePusher(params, new PusherListenerImpl(webView,callbackId,params.optString("data")));
				if(ret) {
					callbackSuccess(webView,callbackId);
				}else {
					callbackFail(webView,callbackId,"fail:input not exists");
				}
			}
		});
	}
}
