package com.pelnefen.app.engine.jsapi.page.picker;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.ui.component.picker.CustomPickerDialog;
import com.pelnefen.app.engine.ui.component.picker.base.PickerDialog;
import com.pelnefen.app.engine.web.PageWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows a one-column picker; answers with the chosen index.
 */
public class ShowPickerApi extends AsyncJsApi {
    public static final String NAME = "showPicker";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        JSONArray range = params.optJSONArray("array");
        if (range == null) {
            range = params.optJSONArray("range");
        }
        if (range == null || range.length() == 0) {
            callbackFailWithMessage(webView, callbackId, "fail:empty range");
            return;
        }
        final List<String> items = new ArrayList<>();
        for (int i = 0; i < range.length(); i++) {
            items.add(range.optString(i));
        }
        final int current = params.optInt("current", 0);
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                final CustomPickerDialog dialog = new CustomPickerDialog(webView.getContext(), items, current);
                dialog.setListener(new PickerDialog.PickerDialogListener() {
                    @Override
                    public void onCancel() {
                        callbackCancel(webView, callbackId);
                    }

                    @Override
                    public void onConfirm() {
                        Map<String, Object> data = new HashMap<>();
                        data.put("index", Math.max(0, items.indexOf(dialog.getValue())));
                        callbackSuccess(webView, callbackId, data);
                    }
                });
                dialog.show();
            }
        });
    }
}
