/*
 * Synchronously returns a fixed "PublicLibVersion" of "10" with an ok result. It answers the same
 * way whether the call comes from the service webview or from a page webview. The two overrides
 * build separate but identical maps, so a change to the value has to be made in both.
 */
package com.pelnefen.app.engine.jsapi.device;

import com.pelnefen.app.engine.jsapi.SyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetPublicLibVersion extends SyncJsApi {

    public static final String NAME = "getPublicLibVersion";

    @Override
    public String invokeSyncOnService(ServiceWebView webView, JSONObject args) {
        Map<String, Object> ret = new HashMap<>();
        ret.put("PublicLibVersion", "10");
        return buildResult("ok", ret);
    }

    @Override
    public String invokeSyncOnPage(PageWebView webView, JSONObject args) {
        Map<String, Object> ret = new HashMap<>();
        ret.put("PublicLibVersion", "10");
        return buildResult("ok", ret);
    }
}
