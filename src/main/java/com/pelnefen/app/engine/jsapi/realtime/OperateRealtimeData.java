/*
 * Answers the operateRealtimeData call from both the service and page web views by reporting
 * success without reading the request body, then hands the same arguments to the base class
 * handler.
 */
package com.pelnefen.app.engine.jsapi.realtime;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class OperateRealtimeData extends AsyncJsApi {
    public static final String NAME = "operateRealtimeData";

    @Override
    public void invokeService(ServiceWebView serviceWebView, JSONObject jsonObject, int callbackId) {
        // If sending the success callback throws, a failure callback is sent instead.
        try {
            callbackSuccess(serviceWebView, callbackId);
        }catch (Exception e){
            callbackFail(serviceWebView, callbackId);
        }
        // Delegation runs after the callback, whichever branch ran, with the untouched request.
        super.invokeService(serviceWebView, jsonObject, callbackId);
    }

    @Override
    public void invokePage(PageWebView pageWebView, JSONObject jsonObject, int callbackId) {
        try {
            callbackSuccess(pageWebView, callbackId);
        }catch (Exception e){
            callbackFail(pageWebView, callbackId);
        }
        super.invokePage(pageWebView, jsonObject, callbackId);
    }
}
