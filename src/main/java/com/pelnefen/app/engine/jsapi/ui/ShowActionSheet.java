/*
 * Shows an action sheet for a service view and answers the script only when the user acts. The
 * item list and style options go to the app container together with an ActionSheetCallback that
 * keeps the view and callback id. Cancelling fails the call, and choosing an item returns its
 * tapIndex.
 */
package com.pelnefen.app.engine.jsapi.ui;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowActionSheet extends AsyncJsApi {

    public static final String NAME = "showActionSheet";

    @Override
    public void invokeService(ServiceWebView webView, JSONObject data, int callbackId) {
        JSONArray itemList = data.optJSONArray("itemList");
        // A missing or non-array itemList fails immediately and nothing is shown.
        if (itemList == null) {
            callbackFail(webView, callbackId);
            return;
        }
        String[] items = new String[itemList.length()];
        for (int i=0;i<itemList.length();i++) {
            items[i] = itemList.optString(i);
        }
        // Unset colors and cancel text are passed to the container as empty strings.
        String itemColor = data.optString("itemColor", "");
        String cancelText = data.optString("cancelText", "");
        String cancelColor = data.optString("cancelColor", "");
        webView.getInterfaceManager().getAppContainer().showActionSheet(new ActionSheetCallback(webView, callbackId), items, itemColor, cancelText, cancelColor);
    }

    /**
     * Holds the view and callback id so the reply goes to the request that opened the sheet.
     */
    private class ActionSheetCallback implements com.pelnefen.app.engine.interfaces.ActionSheetCallback {

        ServiceWebView webView;
        int callbackId;

        ActionSheetCallback(ServiceWebView webView, int callbackId){
            this.webView = webView;
            this.callbackId = callbackId;
        }

        @Override
        public void onCancel() {
            callbackFail(webView, callbackId);
        }

        @Override
        public void onItemSelected(int tapIndex) {
            Map<String, Object> jsonObject = new HashMap<>();
            jsonObject.put("tapIndex", tapIndex);
            callbackWithData(webView, callbackId, jsonObject);
        }
    }
}
