/*
 * Adds an inner web view to the page at a given htmlId and position, run through
 * MainHandler.runOnUIThread. The callback reports success only when addInnerWebView returns true.
 */
package com.pelnefen.app.engine.jsapi.page.html;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class InsertHtmlWebView extends AsyncJsApi {
	public static final String NAME="insertHTMLWebView";
	@Override
	public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
		MainHandler.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				boolean ret = false;
				try {
					int htmlId = params.getInt("htmlId");
					JSONObject postion = params.getJSONObject("position");
					// optInt gives 0 for an absent key, so a position of {"left":10} asks for left
					// 10, top 0, width 0 and height 0. A missing htmlId or position object throws
					// and ends as a failure.
					ret = webView.addInnerWebView(htmlId, postion.optInt("left"), postion.optInt("top"), postion.optInt("width"), postion.optInt("height"));
				} catch (Exception ex) {
					ret = false;
				}
				if (ret) {
					callbackSuccess(webView,callbackId);
				} else {
					callbackFail(webView, callbackId);
				}
			}
		});
	}
}
