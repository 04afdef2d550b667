/*
 * Creates a native multi-line text area over the page and relays its events back to JavaScript.
 * The request goes to the page's native deck on the UI thread, together with a callback object
 * bound to the page web view and the caller's event id. That callback answers the insert with the
 * new inputId and then sends an initial height event. After that it forwards text changes to the
 * service web view, and focus, confirm and height changes to the page as dispatched events.
 */
package com.pelnefen.app.engine.jsapi.page.input;

import android.text.Selection;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.nativeview.NativeEditTextArea;
import com.pelnefen.app.engine.web.PageWebView;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.MainHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InsertTextArea extends AsyncJsApi {
    public static final String NAME = "insertTextArea";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject data, final int eventId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The caller's data string is captured here and echoed back unchanged with every
                // value-change event.
                webView.getNativeDeck().insertEditTextArea(data,
                        new TextAreaCallback(webView, InsertTextArea.this, eventId, data.optString("data")));
            }
        });
    }

    private static class TextAreaCallback implements NativeEditTextArea.AreaCallback {
        PageWebView webView;
        InsertTextArea api;
        int callbackId;
        String data;
        /**
         * Last line count seen, starting at 1, so a height event is sent only when the count moves
         * away from the previous value.
         */
        int lineCount = 1;

        TextAreaCallback(PageWebView webView, InsertTextArea api, int callbackId, String data) {
            this.webView = webView;
            this.api = api;
            this.callbackId = callbackId;
            // Null becomes an empty string, so the echoed data field is never null.
            this.data = data != null ? data : "";
        }
        @Override
        public void onAreaAdded(NativeEditTextArea nativeEditText) {
            Map<String, Object> result = new HashMap<>(1);
            result.put("inputId", nativeEditText.getInputId());
            // The insert is answered first, then an initial height event follows for the new area.
            api.invokeCallbackOk(webView, callbackId, result);
            notifyHeightChange(nativeEditText);
        }

        @Override
        public void onAreaTextChanged(NativeEditTextArea nativeEditText) {
            OnKeyboardValueChange jsapiEvent = new OnKeyboardValueChange();
            Map<String, Object> params = new HashMap<>();
            params.put("value", nativeEditText.getEditableText().toString());
            params.put("data", data);
            params.put("cursor", Selection.getSelectionEnd(nativeEditText.getEditableText()));
            params.put("inputId", nativeEditText.getInputId());
            // The value change goes to the service container's web view, with this page's index
            // passed in the event-id slot.
            jsapiEvent.setWebViewAndEventId(webView.getInterfaceManager().getWebViewManager().getServiceWebView(), webView.getIndex()).setParams(params).invoke();


            int lineCount = nativeEditText.getLineCount();
            if (this.lineCount != lineCount) {
                this.lineCount = lineCount;
                notifyHeightChange(nativeEditText);
            }
        }

        /**
         * Called when focus is lost. It sends onKeyboardConfirm and then onKeyboardComplete with
         * the same value, inputId and cursor payload.
         */
        public void notifyConfirm(NativeEditTextArea nativeEditText) {
            try {
                JSONObject extra = new JSONObject();
                extra.put("value", nativeEditText.getEditableText().toString());
                extra.put("inputId", nativeEditText.getInputId());
                // The cursor is the selection end of the editable text, not its start.
                extra.put("cursor", Selection.getSelectionEnd(nativeEditText.getEditableText()));
                webView.getWeixinJSCore().subscribeHandler("onKeyboardConfirm", extra.toString(), 0);

                webView.getWeixinJSCore().subscribeHandler("onKeyboardComplete", extra.toString(), 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFocusChanged(NativeEditTextArea nativeEditText, boolean hasFocus) {
            // Losing focus counts as confirming the text. Gaining focus reports onKeyboardShow
            // with a fixed height of 330 rather than a measured keyboard height.
            if (!hasFocus) {
                notifyConfirm(nativeEditText);
            } else {
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("inputId", nativeEditText.getInputId());
                    extra.put("height", 330);
                    webView.getWeixinJSCore().subscribeHandler("onKeyboardShow", extra.toString(), 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * 通知文本框高度变化
         * @param nativeEditText
         */
        public void notifyHeightChange(NativeEditTextArea nativeEditText) {
            float scale = DensityUtil.getDisplayDensity(nativeEditText.getContext());
            // The line height is divided by the display density and truncated. For example, 48 px
            // at density 3.0 gives 16, and 4 lines then give a height of 64.
            int singleHeight = (int) (nativeEditText.getLineHeight() / scale);
            int lineCount = nativeEditText.getLineCount();
            // With a line count of 0 the single-line height is sent unchanged, so an empty layout
            // still reports one line's height while lineCount says 0.
            if (lineCount > 0){
                singleHeight *= lineCount;
            }

            try {
                JSONObject extra = new JSONObject();
                extra.put("inputId", nativeEditText.getInputId());
                extra.put("lineCount", lineCount);
                extra.put("height", singleHeight);
                webView.getWeixinJSCore().subscribeHandler("onTextAreaHeightChange", extra.toString(), 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
