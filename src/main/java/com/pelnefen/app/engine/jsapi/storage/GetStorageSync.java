/*
 * Synchronously reads one value for the service view from the app-id bucket and returns it with
 * its data type.
 */
package com.pelnefen.app.engine.jsapi.storage;

import android.text.TextUtils;

import com.pelnefen.app.engine.jsapi.SyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetStorageSync extends SyncJsApi {

    public static final String NAME = "getStorageSync";

    @Override
    public String invokeSyncOnService(ServiceWebView serviceWebView, JSONObject jsonObject){
        String key = jsonObject.optString("key", "");
        if (TextUtils.isEmpty(key)) {
            // An empty or absent key returns a plain fail result.
            return buildResult("fail", null);
        }
        String data = serviceWebView.getInterfaceManager().getStorage().get(serviceWebView.getAppId(), key);
        // A missing entry yields empty data with success instead of a failure, unlike GetStorage.
        if (data==null) {
            data = "";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("data", data);
        map.put("dataType", serviceWebView.getInterfaceManager().getStorage().getDataType(serviceWebView.getAppId(), key));
        return buildResult("", map);
    }
}
