/*
 * Shows a native single-line input over the page and bridges its keyboard events to JavaScript. On
 * the UI thread the native deck builds the input from the request and reports back through a
 * callback bound to the page web view and event id. The callback stores the inputId it receives
 * when the input is added and stamps it onto every later event. Value changes go to the service
 * web view; show, confirm, complete and height events are dispatched on the page, and height
 * changes are also copied to the current service web view.
 */
package com.pelnefen.app.engine.jsapi.page.input;

import android.view.inputmethod.EditorInfo;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.nativeview.NativeEditText;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowKeyboard extends AsyncJsApi {

    public static final String NAME = "showKeyboard";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject data, final int eventId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                webView.getNativeDeck().insertEditText(data,
                        new KeyboardCallback(webView, ShowKeyboard.this, eventId, data.optString("data")));
            }
        });
    }

    private static class KeyboardCallback implements NativeEditText.InputCallback {
        PageWebView webView;
        ShowKeyboard api;
        int callbackId;
        String data;
        /**
         * Stays 0 until onInputAdded runs, so any event fired before then carries inputId 0.
         */
        int inputId;

        KeyboardCallback(PageWebView webView, ShowKeyboard api, int callbackId, String data) {
            this.webView = webView;
            this.api = api;
            this.callbackId = callbackId;
            this.data = data != null ? data : "";
        }

        @Override
        public void onInputAdded(int inputId) {
            this.inputId = inputId;
            Map<String, Object> result = new HashMap<>(1);
            result.put("inputId", inputId);
            // The API callback is answered before onKeyboardShow is dispatched, so the caller
            // receives the inputId first.
            api.invokeCallbackOk(webView, callbackId, result);

            try {
                JSONObject extra = new JSONObject();
                extra.put("inputId", inputId);
                // Here the height comes from the deck's keyboard height instead of a fixed number.
                extra.put("height", webView.getNativeDeck().getKeyboardHeight());
                webView.getWeixinJSCore().subscribeHandler("onKeyboardShow", extra.toString(), 0);
            } catch (JSONException e) {
                Logger.error(e);
            }
        }

        @Override
        public void onInputChanged(String value, int cursor) {
            OnKeyboardValueChange jsapiEvent = new OnKeyboardValueChange();
            Map<String, Object> params = new HashMap<>();
            params.put("value", value);
            params.put("data", data);
            params.put("cursor", cursor);
            params.put("inputId", inputId);
            // Sent to the service container's web view with the page index in the event-id slot,
            // the same way text area changes are sent.
            jsapiEvent.setWebViewAndEventId(webView.getInterfaceManager().getWebViewManager().getServiceWebView(), webView.getIndex()).setParams(params).invoke();
        }

        @Override
        public void onConfirm(String value, int cursor, int imeOption) {
            try {
                JSONObject extra = new JSONObject();
                extra.put("value", value);
                extra.put("inputId", inputId);
                extra.put("cursor", cursor);
                webView.getWeixinJSCore().subscribeHandler("onKeyboardConfirm", extra.toString(), 0);

                NativeEditText nativeEditText = webView.getNativeDeck().getEditText(inputId);
                // IME_NULL always hides the keyboard. Any other IME action hides it only if the
                // input still exists and is set to hide on IME action.
                boolean hide = imeOption == EditorInfo.IME_NULL || (imeOption != EditorInfo.IME_NULL
                        && nativeEditText != null && nativeEditText.isHideOnImeAction());
                if (hide) {
                    // Confirm is dispatched before hiding, so the page gets the final value even
                    // when the input is then dismissed.
                    webView.getNativeDeck().closeEditText(inputId);
                }
            } catch (JSONException e) {
                Logger.error(e);
            }
        }

        @Override
        public void onInputRemoved(String value, int cursor) {
            try {
                JSONObject extra = new JSONObject();
                extra.put("value", value);
                extra.put("inputId", inputId);
                extra.put("cursor", cursor);
                webView.getWeixinJSCore().subscribeHandler("onKeyboardComplete", extra.toString(), 0);
            } catch (JSONException e) {
                Logger.error(e);
            }
        }

        @Override
        public void onKeyboardHeight(int height) {
            try {
                JSONObject extra = new JSONObject();
                extra.put("inputId", inputId);
                extra.put("height", height);
                // The same payload goes to the page first and then to the current service web
                // view, so both receive height changes.
                webView.getWeixinJSCore().subscribeHandler("onKeyboardHeightChange", extra.toString(), 0);

                ServiceWebView serviceWebView = webView.getInterfaceManager().getWebViewManager().getServiceWebView();
                // With no current service web view, only the page is told.
                if (serviceWebView != null) {
                    serviceWebView.getWeixinJSCore().subscribeHandler("onKeyboardHeightChange", extra.toString(), 0);
                }
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
    }
}
