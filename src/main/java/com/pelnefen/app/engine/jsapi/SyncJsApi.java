package com.pelnefen.app.engine.jsapi;

import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.BaseWebView;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.Map;

import org.json.JSONObject;

public abstract class SyncJsApi extends BaseJsApi {

	public String invokeSync(BaseWebView appService, JSONObject data) {
		String result = "";
		if (appService instanceof ServiceWebView) {
			if (!this.isDisableLog()){
				Logger.info("JsApi", "==========> invokeSyncJsApiS:" + getName() + ", params: " + data.toString());
			}
			result = invokeSyncOnService((ServiceWebView) appService, data);
		} else if (appService instanceof PageWebView) {
			if (!this.isDisableLog()){
				Logger.info("JsApi", "==========> invokeSyncJsApiP:" + getName() + ", params: " + data.toString());
			}
			result = invokeSyncOnPage((PageWebView) appService, data);
		}
		if (!this.isDisableLog()){
			Logger.d("JsApi", "<========== invokeCallbackOk: " + getName() + ", result: " + result);
		}
		return result;
	}

	public String invokeSyncOnService(ServiceWebView appService, JSONObject data) {
		return "";
	}

	public String invokeSyncOnPage(PageWebView appService, JSONObject data) {
		return "";
	}

	protected String makeResult(String result, Map<String, Object> data) {
		return buildResult(result, data);
	}
}
