/*
 * Synchronous twin of GetStorageInfo for the service view: returns the current size, limit size
 * and keys of the bucket from getStorageKey as a result string. Errors are logged and returned as
 * a fixed fail:error result with no data, so the exception's message is not passed on.
 */
package com.pelnefen.app.engine.jsapi.storage;

import com.pelnefen.app.engine.jsapi.SyncJsApi;
import com.pelnefen.app.engine.storage.StorageInfo;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.BaseWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetStorageInfoSync extends SyncJsApi {

    public static final String NAME = "getStorageInfoSync";

    @Override
    public String invokeSyncOnService(ServiceWebView serviceWebView, JSONObject jsonObject) {
        try {
            Map<String, Object> map = new HashMap<>();
            StorageInfo info = serviceWebView.getInterfaceManager().getStorage().getInfo(getStorageKey(serviceWebView));
            map.put("currentSize",info.currentSize);
            map.put("limitSize", info.limitSize);
            map.put("keys", new JSONArray(Arrays.asList(info.keys)));
            return buildResult("", map);
        }catch (Exception e){
            Logger.logException("JsApi", e);
            return buildResult("fail:error", null);
        }
    }

    /**
     * Protected so a subclass can choose another bucket; here it is the view's app id.
     */
    protected String getStorageKey(BaseWebView webView){
        return webView.getAppId();
    }
}
