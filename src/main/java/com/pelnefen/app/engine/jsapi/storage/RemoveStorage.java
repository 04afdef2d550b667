/*
 * Deletes one key from the service view's app-id storage and reports success. An empty key, or any
 * exception thrown along the way, is reported through callbackError, with the exception's message
 * as the error text.
 */
package com.pelnefen.app.engine.jsapi.storage;

import android.text.TextUtils;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class RemoveStorage extends AsyncJsApi {

    public static final String NAME = "removeStorage";

    @Override
    public void invokeService(ServiceWebView serviceWebView, JSONObject jsonObject, int callbackId) {
        try{
            // optString without a default gives an empty string for a missing key, which the check
            // below catches.
            String key = jsonObject.optString("key");
            if(TextUtils.isEmpty(key)){
                callbackError(serviceWebView, callbackId,"empty key", null);
                return;
            }
            serviceWebView.getInterfaceManager().getStorage().remove(serviceWebView.getAppId(), key);
            callbackSuccess(serviceWebView, callbackId);
        }catch (Exception e){
            Logger.logException("JsApi", e);
            callbackError(serviceWebView, callbackId, e.getMessage(), null);
        }
    }

}
