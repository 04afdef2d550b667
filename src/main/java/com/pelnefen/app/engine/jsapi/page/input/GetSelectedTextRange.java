/*
 * Reports the selection range of the native edit text that currently has focus on the page. The
 * answer is a map with start and end offsets, sent through the success callback. It runs on the
 * calling thread rather than posting to the UI thread.
 */
package com.pelnefen.app.engine.jsapi.page.input;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.nativeview.NativeEditText;
import com.pelnefen.app.engine.web.PageWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetSelectedTextRange extends AsyncJsApi {
    public static final String NAME = "getSelectedTextRange";

    @Override
    public void invokePage(PageWebView webView, JSONObject data, int eventId) {
        NativeEditText nativeEditText = webView.getNativeDeck().getFocusedEditText();
        // With no focused field there is no range to report, so the call fails without a message.
        if (null != nativeEditText) {
            Map<String, Object> result = new HashMap<>(2);
            result.put("start", nativeEditText.getSelectionStart());
            result.put("end", nativeEditText.getSelectionEnd());
            invokeCallbackOk(webView, eventId, result);
        } else {
            callbackFail(webView, eventId);
        }
    }
}
