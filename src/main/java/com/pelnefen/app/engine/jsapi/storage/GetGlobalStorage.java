/*
 * GetStorage variant whose lookups use the fixed wxGlobal bucket rather than the caller's app id.
 */
package com.pelnefen.app.engine.jsapi.storage;

import com.pelnefen.app.engine.web.BaseWebView;

public class GetGlobalStorage extends GetStorage {

    public static final String NAME = "getGlobalStorage";

    @Override
    protected String getStorageKey(BaseWebView webView){
        return "wxGlobal";
    }
}
