/*
 * Handles reportKeyValue calls from service and page views with one check: a dataArray array must
 * be present. When it is, success is reported and the request goes on to the base class handler.
 */
package com.pelnefen.app.engine.jsapi.realtime;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportKeyValue extends AsyncJsApi {
    public static final String NAME = "reportKeyValue";
    @Override
    public void invokeService(ServiceWebView serviceWebView, JSONObject jsonObject, int callbackId) {
        JSONArray jsonArray = jsonObject.optJSONArray("dataArray");
        // optJSONArray yields null both when dataArray is absent and when it holds something other
        // than an array, such as a string, so both cases fail.
        if (jsonArray==null) {
            callbackFail(serviceWebView, callbackId);
            return;
        }else {
            callbackSuccess(serviceWebView, callbackId);
        }
        super.invokeService(serviceWebView, jsonObject, callbackId);
    }

    @Override
    public void invokePage(PageWebView pageWebView, JSONObject jsonObject, int callbackId) {
        JSONArray jsonArray = jsonObject.optJSONArray("dataArray");
        if (jsonArray==null) {
            callbackFail(pageWebView, callbackId);
            return;
        }else {
            callbackSuccess(pageWebView, callbackId);
        }
        super.invokePage(pageWebView, jsonObject, callbackId);
    }
}
