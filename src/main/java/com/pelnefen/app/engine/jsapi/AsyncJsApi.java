/*
 * Base for asynchronous JS APIs: invokeAsync routes a call by the web view's type to invokeService
 * or invokePage, which subclasses override and which do nothing by default. Results go back to
 * JavaScript through the web view's JS core invokeCallbackHandler, keyed by eventId, as a JSON
 * string built by buildResult. Its errMsg joins the API name to ok, fail, cancel or a message. The
 * many callback, success and fail helpers are thin aliases that funnel into invokeCallbackOk or
 * invokeCallbackFail, and both of those skip logging when isDisableLog is true.
 */
package com.pelnefen.app.engine.jsapi;

import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.BaseWebView;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.Map;

import org.json.JSONObject;

/**
 * AsyncJS
 */
public abstract class AsyncJsApi extends BaseJsApi {
    /**
     * 页面下的异步API 根据需求重写这个方法
     */
    public void invokePage(PageWebView webView, JSONObject params, int eventId) {

    }

    /**
     * 服务下的异步API 根据需求重写这个方法
     */
    public void invokeService(ServiceWebView webView, JSONObject params, int eventId) {

    }

    /**
     * 这里判断是页面还是服务调用
     */
    public void invokeAsync(BaseWebView webView, JSONObject params, int eventId) {
        // Service views are checked first; a view that is neither a ServiceWebView nor a
        // PageWebView is dropped, and no callback is sent for this call.
        if (webView instanceof ServiceWebView) {
            if (!isDisableLog()) {
                Logger.d("JsApi", "==========> invokeAsyncJsApiS:" + getName() + ", params: " + params.toString());
            }
            invokeService((ServiceWebView) webView, params, eventId);
        } else if (webView instanceof PageWebView) {
            if (!isDisableLog()) {
                Logger.d("JsApi", "==========> invokeAsyncJsApiP:" + getName() + ", params: " + params.toString());
            }
            invokePage((PageWebView) webView, params, eventId);
        }
    }

    /**
     * Sends errMsg "name:fail" with no extra fields.
     */
    protected void callbackFail(BaseWebView webView, int eventId) {
        invokeCallbackFail(webView, eventId, "fail", null);
    }

    protected void callbackFailWithMap(BaseWebView webView, int eventId, Map<String, Object> data) {
        invokeCallbackFail(webView, eventId, "fail", data);
    }

    protected void callbackFailWithMessage(BaseWebView webView, int eventId, String errMsg) {
        invokeCallbackFail(webView, eventId, errMsg, null);
    }

    /**
     * Data entries are merged after errMsg, so a data key named errMsg replaces it; for an API
     * named x with errMsg "fail" and no data, the result is {"errMsg":"x:fail"}.
     */
    protected void invokeCallbackFail(BaseWebView webView, int eventId, String errMsg, Map<String, Object> data) {
        String result = buildResult(errMsg, data);
        if (!isDisableLog()) {
            Logger.d("JsApi", "<========== invokeCallbackFail: " + getName() + " eventId:" + eventId + ", result: " + result);
        }
        webView.getWeixinJSCore().invokeCallbackHandler(eventId, result);
    }

    protected void callbackOk(BaseWebView webView, int eventId) {
        invokeCallbackOk(webView, eventId, null);
    }

    protected void invokeCallbackOk(BaseWebView webView, int eventId, Object data) {
        // Null or Map data gives errMsg name:ok plus the map's entries; a JSONObject is sent as it
        // is, with no errMsg; any other type leaves the empty object {}.
        String result = "{}";
        if (data == null || data instanceof Map) {
            result = buildResult("ok", (Map<String, Object>) data);
        } else if (data instanceof JSONObject){
            result = data.toString();
        }

        if (!isDisableLog()) {
            Logger.d("JsApi", "<========== invokeCallbackOk: " + getName() + " eventId:" + eventId + ", result: " + result);
        }
        webView.getWeixinJSCore().invokeCallbackHandler(eventId, result);
    }

    /**
     * Unlike the ok and fail paths, a cancel is sent without a log line.
     */
    protected void callbackCancel(BaseWebView webView, int eventId) {
        String result = buildResult("cancel", null);
        webView.getWeixinJSCore().invokeCallbackHandler(eventId, result);
    }

    protected void callbackSuccess(BaseWebView webView, int eventId) {
        invokeCallbackOk(webView, eventId, null);
    }

    protected void callbackSuccess(BaseWebView webView, int eventId, Map<String, Object> data) {
        invokeCallbackOk(webView, eventId, data);
    }

    protected void callbackSuccessNoData(BaseWebView webView, int eventId) {
        invokeCallbackOk(webView, eventId, null);
    }

    protected void callbackWithData(BaseWebView webView, int eventId, Map<String, Object> data) {
        invokeCallbackOk(webView, eventId, data);
    }

    protected void callbackResult(BaseWebView webView, int eventId, Map<String, Object> data) {
        invokeCallbackOk(webView, eventId, data);
    }

    protected void success(BaseWebView webView, int eventId, Map<String, Object> data) {
        invokeCallbackOk(webView, eventId, data);
    }

    protected void fail(BaseWebView webView, int eventId) {
        callbackFail(webView, eventId);
    }

    protected void fail(BaseWebView webView, int eventId, String errMsg) {
        callbackFailWithMessage(webView, eventId, errMsg);
    }

    protected void callbackFail(BaseWebView webView, int eventId, String errMsg) {
        callbackFailWithMessage(webView, eventId, errMsg);
    }

    protected void callbackFailNoMessage(BaseWebView webView, int eventId) {
        callbackFail(webView, eventId);
    }

    /**
     * The message is appended after fail:, so message "denied" on an API named x gives errMsg
     * "x:fail:denied".
     */
    protected void callbackError(BaseWebView webView, int eventId, String message, Map<String, Object> data) {
        invokeCallbackFail(webView, eventId, "fail:" + message, data);
    }
}
