/*
 * Synchronously deletes one key from the service view's app-id storage and returns an empty
 * message on success.
 */
package com.pelnefen.app.engine.jsapi.storage;

import android.text.TextUtils;

import com.pelnefen.app.engine.jsapi.SyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class RemoveStorageSync extends SyncJsApi {

    public static final String NAME = "removeStorageSync";

    @Override
    public String invokeSyncOnService(ServiceWebView serviceWebView, JSONObject jsonObject) {
        try{
            String key = jsonObject.optString("key");
            if(TextUtils.isEmpty(key)){
                // Both failure results start with fail:, followed by a reason such as empty key or
                // the exception's message.
                return buildResult("fail:empty key", null);
            }
            serviceWebView.getInterfaceManager().getStorage().remove(serviceWebView.getAppId(), key);
            return buildResult("", null);

        }catch (Exception e){
            Logger.logException("JsApi", e);
            return buildResult("fail:" + e.getMessage(), null);
        }
    }
}
