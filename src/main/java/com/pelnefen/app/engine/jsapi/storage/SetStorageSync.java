/*
 * Synchronous version of setStorage for the service view: writes the value and its data type under
 * the app id and returns an empty-message result.
 */
package com.pelnefen.app.engine.jsapi.storage;

import android.text.TextUtils;

import com.pelnefen.app.engine.jsapi.SyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class SetStorageSync extends SyncJsApi {

    public static final String NAME = "setStorageSync";
    @Override
    public String invokeSyncOnService(ServiceWebView serviceWebView, JSONObject jsonObject) {
            String key = jsonObject.optString("key", "");
            String data = jsonObject.optString("data", "");
            String dataType = jsonObject.optString("dataType", "String");
            // An empty key returns fail without writing; the data and dataType defaults match
            // SetStorage.
            if (TextUtils.isEmpty(key)) {
                return buildResult("fail", null);
            }
            serviceWebView.getInterfaceManager().getStorage().set(serviceWebView.getAppId(), key, data, dataType);
            return buildResult("", null);
    }
}
