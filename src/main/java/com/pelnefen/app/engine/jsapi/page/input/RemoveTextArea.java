/*
 * Removes a native text area from the page on the UI thread. The whole request goes to the native
 * deck, and its boolean result becomes a plain success or failure callback.
 */
package com.pelnefen.app.engine.jsapi.page.input;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class RemoveTextArea extends AsyncJsApi {
    public static final String NAME = "removeTextArea";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject data, final int eventId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The deck reads the fields it needs from the raw request; a false result gives a
                // failure with no message.
                boolean success = webView.getNativeDeck().removeEditTextArea(data);
                if (success) {
                    callbackOk(webView, eventId);
                } else {
                    callbackFail(webView, eventId);
                }
            }
        });
    }
}
