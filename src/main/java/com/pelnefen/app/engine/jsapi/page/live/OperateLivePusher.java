/*
 * Forwards an operateLivePusher command to a page's native deck. A page call uses its own page web
 * view, and a service call uses the navigator's current page web view. The result is reported back
 * to whichever web view called.
 */
package com.pelnefen.app.engine.jsapi.page.live;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class OperateLivePusher extends AsyncJsApi {
	public static final String NAME="operateLivePusher";
	@Override
	public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
		MainHandler.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				boolean ret = webView.getNativeDeck().operateLivePusher(params);
				if(ret) {
					callbackSuccess(webView,callbackId);
				}else {
					callbackFail(webView,callbackId,"fail:input not exists");
				}
			}
		});
	}
	
	@Override
	public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
		// Resolved before posting, so a page change between the call and the Runnable running does
		// not change the target.
		final PageWebView pageWebView = webView.getInterfaceManager().getPageNavigator().getCurrentPage().getCurrentPageWebView();
		MainHandler.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				boolean ret = pageWebView.getNativeDeck().operateLivePusher(params);
				if(ret) {
					callbackSuccess(webView,callbackId);
				}else {
					callbackFail(webView,callbackId,"fail:input not exists");
				}
			}
		});
	}
}
