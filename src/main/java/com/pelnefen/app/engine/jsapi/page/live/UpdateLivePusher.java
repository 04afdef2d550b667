/*
 * Updates a native live pusher by handing params to the native deck's updatePusher method through
 * MainHandler.runOnUIThread. The callback reports its boolean result.
 */
package com.pelnefen.app.engine.jsapi.page.live;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class UpdateLivePusher extends AsyncJsApi {
	public static final String NAME="updateLivePusher";
	@Override
	public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
		MainHandler.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				boolean ret = webView.getNativeDeck().updateLivePusher(params);
				if(ret) {
					callbackSuccess(webView,callbackId);
				}else {
					// A false return carries this fixed message, whatever the cause.
					callbackFail(webView,callbackId,"fail:input not exists");
				}
			}
		});
	}
}
