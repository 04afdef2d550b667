package com.pelnefen.app.engine.jsapi.realtime;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class OperateRealtimeData extends AsyncJsApi {
    public static final String NAME = "operateRealtimeData";

    @Override
    public void invokeService(ServiceWebView serviceWebView, JSONObject jsonObject, int i) {
        try {
            callbackSuccess(serviceWebView, i);
        }catch (Exception e){
            callbackFail(serviceWebView, i);
        }
        super.invokeService(serviceWebView, jsonObject, i);
    }

    @Override
    public void invokePage(PageWebView pageWebView, JSONObject jsonObject, int i) {
        try {
            callbackSuccess(pageWebView, i);
        }catch (Exception e){
            callbackFail(pageWebView, i);
        }
        super.invokePage(pageWebView, jsonObject, i);
    }
}
