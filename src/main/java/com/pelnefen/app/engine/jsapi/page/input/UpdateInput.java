/*
 * Answers every updateInput request with a plain failure callback without reading the request, so
 * no native input is ever changed.
 */
package com.pelnefen.app.engine.jsapi.page.input;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;

import org.json.JSONObject;

public class UpdateInput extends AsyncJsApi {
    public static final String NAME = "updateInput";

    @Override
    public void invokePage(PageWebView webView, JSONObject data, int eventId) {
        callbackFail(webView, eventId);
    }
}
