/*
 * Handles clearStorage from the service view by clearing the storage held under the view's app id,
 * then reporting success. The request body is not read.
 */
package com.pelnefen.app.engine.jsapi.storage;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class ClearStorage extends AsyncJsApi {

    public static final String NAME = "clearStorage";

    @Override
    public void invokeService(ServiceWebView serviceWebView, JSONObject jsonObject, int callbackId) {
        serviceWebView.getInterfaceManager().getStorage().clear(serviceWebView.getAppId());
        callbackSuccess(serviceWebView, callbackId);
    }
}
