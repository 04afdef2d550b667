package com.pelnefen.app.engine.jsapi.realtime;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportIdKey extends AsyncJsApi {

    public static final String NAME = "reportIDKey";

    @Override
    public void invokeService(ServiceWebView serviceWebView, JSONObject jsonObject, int i) {
        JSONArray jsonArray = jsonObject.optJSONArray("dataArray");
        if (jsonArray==null) {
            callbackFail(serviceWebView, i);
            return;
        }else {
            callbackSuccess(serviceWebView, i);
        }
        super.invokeService(serviceWebView, jsonObject, i);
    }

    @Override
    public void invokePage(PageWebView pageWebView, JSONObject jsonObject, int i) {
        JSONArray jsonArray = jsonObject.optJSONArray("dataArray");
        if (jsonArray==null) {
            callbackFail(pageWebView, i);
            return;
        }else {
            callbackSuccess(pageWebView, i);
        }
        super.invokePage(pageWebView, jsonObject, i);
    }
}
