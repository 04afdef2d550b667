/*
 * Reads one stored value for the service or page view and returns it with its recorded data type.
 * Both entry points follow the same steps: reject an empty key, fetch the value from the bucket
 * chosen by getStorageKey, fail when nothing is stored, and otherwise reply with data and
 * dataType. Subclasses change only the bucket, by overriding getStorageKey.
 */
package com.pelnefen.app.engine.jsapi.storage;

import android.text.TextUtils;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.BaseWebView;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetStorage extends AsyncJsApi {

    public static final String NAME = "getStorage";

    @Override
    public void invokeService(ServiceWebView serviceWebView, JSONObject jsonObject, int callbackId) {
        // A missing key defaults to the empty string, which the next check rejects.
        String key = jsonObject.optString("key", "");
        if (TextUtils.isEmpty(key)) {
            callbackFail(serviceWebView, callbackId);
            return;
        }
        String data = serviceWebView.getInterfaceManager().getStorage().get(getStorageKey(serviceWebView), key);
        // Null means there is no entry, and that fails here; GetStorageSync instead returns an
        // empty string.
        if (data==null) {
            callbackFail(serviceWebView, callbackId);
        }else {
            Map<String, Object> map = new HashMap<>();
            map.put("data", data);
            map.put("dataType", serviceWebView.getInterfaceManager().getStorage().getDataType(getStorageKey(serviceWebView), key));
            callbackWithData(serviceWebView, callbackId, map);
        }
    }

    @Override
    public void invokePage(PageWebView pageWebView, JSONObject jsonObject, int callbackId) {
        String key = jsonObject.optString("key", "");
        if (TextUtils.isEmpty(key)) {
            callbackFail(pageWebView, callbackId);
            return;
        }
        String data = pageWebView.getInterfaceManager().getStorage().get(getStorageKey(pageWebView), key);
        if (data==null) {
            callbackFail(pageWebView, callbackId);
        }else {
            Map<String, Object> map = new HashMap<>();
            map.put("data", data);
            map.put("dataType", pageWebView.getInterfaceManager().getStorage().getDataType(getStorageKey(pageWebView), key));
            callbackWithData(pageWebView, callbackId, map);
        }
    }

    /**
     * Bucket name used for both get and getDataType. By default it is the view's app id;
     * GetGlobalStorage overrides it.
     */
    protected String getStorageKey(BaseWebView webView){
        return webView.getAppId();
    }

}
