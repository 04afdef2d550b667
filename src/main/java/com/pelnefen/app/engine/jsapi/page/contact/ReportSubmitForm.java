/*
 * Acknowledges the report at once with a success callback; the submitted data is neither read nor
 * forwarded anywhere in this class.
 */
package com.pelnefen.app.engine.jsapi.page.contact;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;

import org.json.JSONObject;

/**
 * 上报表单提交结果
 */

public class ReportSubmitForm extends AsyncJsApi {
    public static final String NAME = "reportSubmitForm";

    @Override
    public void invokePage(PageWebView webView, JSONObject data, int eventId) {
        callbackOk(webView, eventId);
    }
}
