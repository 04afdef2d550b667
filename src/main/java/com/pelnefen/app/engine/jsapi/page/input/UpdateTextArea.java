/*
 * Applies updated properties to an existing native text area on the UI thread through the page's
 * native deck, logging the request and its outcome. A false result from the deck is reported as a
 * missing text area.
 */
package com.pelnefen.app.engine.jsapi.page.input;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class UpdateTextArea extends AsyncJsApi {
    public static final String NAME = "updateTextArea";
    /**
     * Log tag for the debug lines, taken from the simple class name.
     */
    private String tag = UpdateTextArea.class.getSimpleName();

    @Override
    public void invokePage(final PageWebView webView, final JSONObject data, final int eventId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The full request JSON is logged before the update and again with the outcome, so
                // each call writes two debug lines.
                Logger.debug(tag,"JsApiUpdateTextArea =="+data.toString());
                boolean success = webView.getNativeDeck().updateEditTextArea(data);
                if (success) {
                    Logger.debug(tag,"JsApiUpdateTextArea == ok   "+data.toString());
                    callbackOk(webView, eventId);
                } else {
                    Logger.debug(tag,"JsApiUpdateTextArea == fail   "+data.toString());
                    callbackFailWithMessage(webView, eventId, "fail:textArea not exists");
                }
            }
        });
    }
}
