/*
 * GetStorageInfo variant that reports size and keys for the fixed wxGlobal bucket instead of the
 * caller's app id.
 */
package com.pelnefen.app.engine.jsapi.storage;

import com.pelnefen.app.engine.web.BaseWebView;

public class GetGlobalStorageInfo extends GetStorageInfo {
    public final static String  NAME="getGlobalStorageInfo";

    @Override
    protected String getStorageKey(BaseWebView webView){
        return "wxGlobal";
    }
}
