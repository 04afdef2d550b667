/*
 * Acknowledges reportRealtimeAction calls from service and page views right away, ignoring the
 * request body, then delegates to the base class. If sending the success callback throws, the
 * error is logged with the view's index and a failure callback is sent instead.
 */
package com.pelnefen.app.engine.jsapi.realtime;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class ReportRealtimeAction extends AsyncJsApi {

    public static final String NAME = "reportRealtimeAction";
    public static final boolean DISABLE_LOG = true;

    @Override
    public void invokeService(ServiceWebView serviceWebView, JSONObject jsonObject, int callbackId) {
        try {
            callbackSuccess(serviceWebView, callbackId);
        }catch (Exception e){
            Logger.logError("JsApi", "report by service(%s), e = %s", e, new Object[]{serviceWebView.getIndex()});
            callbackFail(serviceWebView, callbackId);
        }
        // Delegation happens after either callback, so a throwing success callback does not stop
        // the base handler from running.
        super.invokeService(serviceWebView, jsonObject, callbackId);
    }

    @Override
    public void invokePage(PageWebView pageWebView, JSONObject jsonObject, int callbackId) {
        try {
            callbackSuccess(pageWebView, callbackId);
        }catch (Exception e){
            Logger.logError("JsApi", "report by page(%s)", e, new Object[]{pageWebView.getIndex()});
            callbackFail(pageWebView, callbackId);
        }
        super.invokePage(pageWebView, jsonObject, callbackId);
    }

}
