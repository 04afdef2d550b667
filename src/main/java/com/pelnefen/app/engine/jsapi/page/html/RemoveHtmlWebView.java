/*
 * Removes the inner web view with the given htmlId from the page, run through
 * MainHandler.runOnUIThread. The callback reports success only when removeInnerWebView returns
 * true.
 */
package com.pelnefen.app.engine.jsapi.page.html;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveHtmlWebView extends AsyncJsApi {
	public static final String NAME="removeHTMLWebView";
	@Override
	public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
		MainHandler.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				boolean ret = false;
				try {
					int htmlId = params.getInt("htmlId");
					ret = webView.removeInnerWebView(htmlId);
				} catch (JSONException ex) {
					ret = false;
				}
				if (ret) {
					callbackSuccess(webView, callbackId);
				} else {
					callbackFail(webView, callbackId);
				}
			}
		});
	}
}
