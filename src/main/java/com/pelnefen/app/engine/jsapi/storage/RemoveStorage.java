package com.pelnefen.app.engine.jsapi.storage;

import android.text.TextUtils;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class RemoveStorage extends AsyncJsApi {

    public static final String NAME = "removeStorage";

    @Override
    public void invokeService(ServiceWebView serviceWebView, JSONObject jsonObject, int i) {
        try{
            String key = jsonObject.optString("key");
            if(TextUtils.isEmpty(key)){
                callbackError(serviceWebView, i,"empty key", null);
                return;
            }
            serviceWebView.getInterfaceManager().getStorage().remove(serviceWebView.getAppId(), key);
            callbackSuccess(serviceWebView, i);
        }catch (Exception e){
            Logger.logException("JsApi", e);
            callbackError(serviceWebView, i, e.getMessage(), null);
        }
    }

}
