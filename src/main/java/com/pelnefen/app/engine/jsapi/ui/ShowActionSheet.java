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
    public void invokeService(ServiceWebView webView, JSONObject data, int viewId) {
        JSONArray itemList = data.optJSONArray("itemList");
        String[] items = new String[itemList.length()];
        for (int i=0;i<itemList.length();i++) {
            items[i] = itemList.optString(i);
        }
        String itemColor = data.optString("itemColor", "");
        String cancelText = data.optString("cancelText", "");
        String cancelColor = data.optString("cancelColor", "");
        webView.getInterfaceManager().getAppContainer().showActionSheet(new ActionSheetCallback(webView, viewId), items, itemColor, cancelText, cancelColor);
    }

    private class ActionSheetCallback implements com.pelnefen.app.engine.interfaces.ActionSheetCallback {

        ServiceWebView webView;
        int viewId;

        ActionSheetCallback(ServiceWebView webView, int viewId){
            this.webView = webView;
            this.viewId = viewId;
        }

        @Override
        public void onCancel() {
            callbackFail(webView, viewId);
        }

        @Override
        public void onItemSelected(int tapIndex) {
            Map<String, Object> jsonObject = new HashMap<>();
            jsonObject.put("tapIndex", tapIndex);
            callbackWithData(webView, viewId, jsonObject);
        }
    }
}
