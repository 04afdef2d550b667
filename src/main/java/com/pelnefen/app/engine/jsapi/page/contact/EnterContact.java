/*
 * Answers enterContact with an immediate success callback, ignoring the request data; no other
 * action is taken.
 */
package com.pelnefen.app.engine.jsapi.page.contact;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;

import org.json.JSONObject;

public class EnterContact extends AsyncJsApi {
    public static final String NAME = "enterContact";

    @Override
    public void invokePage(PageWebView webView, JSONObject data, int eventId) {
        callbackOk(webView, eventId);
    }
}
