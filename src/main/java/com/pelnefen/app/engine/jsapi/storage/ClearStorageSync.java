/*
 * Synchronous form of clearStorage: clears the storage under the service view's app id and returns
 * an empty-message result with no data, ignoring the request body.
 */
package com.pelnefen.app.engine.jsapi.storage;

import com.pelnefen.app.engine.jsapi.SyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class ClearStorageSync extends SyncJsApi {

    public static final String NAME = "clearStorageSync";

    @Override
    public String invokeSyncOnService(ServiceWebView serviceWebView, JSONObject jsonObject){
        serviceWebView.getInterfaceManager().getStorage().clear(serviceWebView.getAppId());
        return buildResult("", null);
    }
}
