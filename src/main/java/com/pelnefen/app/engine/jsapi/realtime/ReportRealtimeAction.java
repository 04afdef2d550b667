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
    public void invokeService(ServiceWebView serviceWebView, JSONObject jsonObject, int i) {
        try {
            callbackSuccess(serviceWebView, i);
        }catch (Exception e){
            Logger.logError("JsApi", "report by service(%s), e = %s", e, new Object[]{serviceWebView.getIndex()});
            callbackFail(serviceWebView, i);
        }
        super.invokeService(serviceWebView, jsonObject, i);
    }

    @Override
    public void invokePage(PageWebView pageWebView, JSONObject jsonObject, int i) {
        try {
            callbackSuccess(pageWebView, i);
        }catch (Exception e){
            Logger.logError("JsApi", "report by page(%s)", e, new Object[]{pageWebView.getIndex()});
            callbackFail(pageWebView, i);
        }
        super.invokePage(pageWebView, jsonObject, i);
    }

}
