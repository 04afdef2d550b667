/*
 * Base for apis that answer synchronously with a string. invokeSync picks the service or page hook
 * by the web view's runtime type, logs the call and the result unless isDisableLog() is true, and
 * returns the hook's string.
 */
package com.pelnefen.app.engine.jsapi;

import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.BaseWebView;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.Map;

import org.json.JSONObject;

public abstract class SyncJsApi extends BaseJsApi {

	/**
	 * A web view of neither type, or null, runs no hook and yields the empty string.
	 */
	public String invokeSync(BaseWebView webView, JSONObject data) {
		String result = "";
		if (webView instanceof ServiceWebView) {
			if (!this.isDisableLog()){
				Logger.info("JsApi", "==========> invokeSyncJsApiS:" + getName() + ", params: " + data.toString());
			}
			result = invokeSyncOnService((ServiceWebView) webView, data);
		} else if (webView instanceof PageWebView) {
			if (!this.isDisableLog()){
				Logger.info("JsApi", "==========> invokeSyncJsApiP:" + getName() + ", params: " + data.toString());
			}
			result = invokeSyncOnPage((PageWebView) webView, data);
		}
		if (!this.isDisableLog()){
			Logger.d("JsApi", "<========== invokeCallbackOk: " + getName() + ", result: " + result);
		}
		return result;
	}

	/**
	 * Subclasses override whichever hook applies; by default each hook answers with an empty
	 * string.
	 */
	public String invokeSyncOnService(ServiceWebView webView, JSONObject data) {
		return "";
	}

	public String invokeSyncOnPage(PageWebView webView, JSONObject data) {
		return "";
	}

	protected String makeResult(String result, Map<String, Object> data) {
		return buildResult(result, data);
	}
}
