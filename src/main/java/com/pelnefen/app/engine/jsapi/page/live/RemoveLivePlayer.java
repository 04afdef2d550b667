/*
 * Removes a native live player by passing params unchanged to the native deck's removeLivePlayer
 * through MainHandler.runOnUIThread. The boolean result picks the success or failure callback.
 */
package com.pelnefen.app.engine.jsapi.page.live;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class RemoveLivePlayer extends AsyncJsApi {
	public static final String NAME = "removeLivePlayer";
	@Override
	public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
		MainHandler.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				boolean ret = webView.getNativeDeck().removeLivePlayer(params);
				if(ret) {
					callbackSuccess(webView,callbackId);
				}else {
					// Any false result from the deck gets this one fixed message.
					callbackFail(webView,callbackId,"fail:input not exists");
				}
			}
		});
	}
}
