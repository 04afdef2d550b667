/*
 * Declares the asynchronous JS API named insertWebGLCanvas and overrides its page-side entry
 * point, invokePage.
 */
package com.pelnefen.app.engine.jsapi.page.canvas;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;

import org.json.JSONObject;

public class InsertWebGLCanvas extends AsyncJsApi {
    public static final String NAME = "insertWebGLCanvas";

    @Override
    public void invokePage(PageWebView pageWebView, JSONObject params, int callbackId) {
    }
}
