/*
 * Shows a modal dialog for a service view with the title, content and button options from the
 * request, and replies once the dialog reports a result through ModalCallback.
 */
package com.pelnefen.app.engine.jsapi.ui;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShowModal extends AsyncJsApi {

    public static final String NAME = "showModal";

    @Override
    public void invokeService(ServiceWebView webView, JSONObject data, int callbackId) {
        String title = data.optString("title", "");
        String content = data.optString("content", "");
        // The cancel button is shown unless the request sets showCancel to false.
        boolean showCancel = data.optBoolean("showCancel", true);
        String cancelText = data.optString("cancelText", "");
        String cancelColor = data.optString("cancelColor", "");
        String confirmText = data.optString("confirmText", "");
        String confirmColor = data.optString("confirmColor", "");
        webView.getInterfaceManager().getAppContainer().showModal(new ModalCallback(webView, callbackId), title, content, showCancel, cancelText, cancelColor, confirmText, confirmColor);
    }

    /**
     * Carries the originating view and callback id into the dialog's asynchronous result.
     */
    private class ModalCallback implements com.pelnefen.app.engine.interfaces.ModalCallback {

        ServiceWebView webView;
        int callbackId;

        ModalCallback(ServiceWebView webView, int callbackId){
            this.webView = webView;
            this.callbackId = callbackId;
        }

        @Override
        public void onModalResult(String confirm, String cancel) {
            Map<String, Object> jsonObject = new HashMap<>();
            // The flags arrive as strings and only an exact true counts, so a confirm of true with
            // a null cancel yields confirm true and cancel false.
            jsonObject.put("confirm", "true".equals(confirm));
            jsonObject.put("cancel", "true".equals(cancel));
            callbackWithData(webView, callbackId, jsonObject);
        }
    }

}
