/*
 * Stores one key, value and data-type triple for the service or page view under the view's app id,
 * then reports success. Both entry points run the same steps, and an empty key fails before
 * anything is written.
 */
package com.pelnefen.app.engine.jsapi.storage;

import android.text.TextUtils;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class SetStorage extends AsyncJsApi {

    public static final String NAME = "setStorage";

    @Override
    public void invokeService(ServiceWebView serviceWebView, JSONObject jsonObject, int callbackId) {
        String key = jsonObject.optString("key", "");
        // Missing data is stored as an empty string and a missing dataType as String, so a request
        // with only a key still writes an entry.
        String data = jsonObject.optString("data", "");
        String dataType = jsonObject.optString("dataType", "String");
        if (TextUtils.isEmpty(key)) {
            callbackFail(serviceWebView,callbackId);
            return;
        }
        // The data type is stored beside the value so GetStorage can return it as dataType.
        serviceWebView.getInterfaceManager().getStorage().set(serviceWebView.getAppId(), key, data, dataType);
        callbackSuccess(serviceWebView,callbackId);
    }

    @Override
    public void invokePage(PageWebView pageWebView, JSONObject jsonObject, int callbackId) {
        String key = jsonObject.optString("key", "");
        String data = jsonObject.optString("data", "");
        String dataType = jsonObject.optString("dataType", "String");
        if (TextUtils.isEmpty(key)) {
            callbackFail(pageWebView,callbackId);
            return;
        }
        pageWebView.getInterfaceManager().getStorage().set(pageWebView.getAppId(), key, data, dataType);
        callbackSuccess(pageWebView,callbackId);
    }
}
