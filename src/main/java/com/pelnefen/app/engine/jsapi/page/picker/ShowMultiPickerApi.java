package com.pelnefen.app.engine.jsapi.page.picker;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.ui.component.picker.MultiPickerDialog;
import com.pelnefen.app.engine.ui.component.picker.MultiPickerView;
import com.pelnefen.app.engine.ui.component.picker.base.PickerDialog;
import com.pelnefen.app.engine.web.PageWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a multi-column picker; a column change is sent as onMultiPickerViewChange, and the call answers with the chosen indexes.
 */
public class ShowMultiPickerApi extends AsyncJsApi {
    public static final String NAME = "showMultiPicker";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        JSONArray columns = params.optJSONArray("array");
        if (columns == null || columns.length() == 0) {
            callbackFailWithMessage(webView, callbackId, "fail:empty array");
            return;
        }
        final List<List<String>> data = new ArrayList<>();
        for (int i = 0; i < columns.length(); i++) {
            data.add(items(columns.optJSONArray(i)));
        }
        JSONArray current = params.optJSONArray("current");
        final List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            selected.add(current != null ? current.optInt(i, 0) : 0);
        }
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                final MultiPickerDialog dialog = new MultiPickerDialog(webView.getContext(), data, selected);
                showing = dialog;
                dialog.setListener(new MultiPickerView.MultiPickerChangeListener() {
                    @Override
                    public void onColumnChanged(int column, int index) {
                        JSONObject event = new JSONObject();
                        try {
                            event.put("column", column);
                            event.put("current", index);
                        } catch (JSONException ignored) {
                        }
                        webView.getServiceWebView().getWeixinJSCore().subscribeHandler("onMultiPickerViewChange", event.toString(), webView.getIndex());
                    }
                });
                dialog.setListener(new PickerDialog.PickerDialogListener() {
                    @Override
                    public void onCancel() {
                        showing = null;
                        callbackCancel(webView, callbackId);
                    }

                    @Override
                    public void onConfirm() {
                        showing = null;
                        Map<String, Object> result = new HashMap<>();
                        result.put("current", dialog.getValue());
                        callbackSuccess(webView, callbackId, result);
                    }
                });
                dialog.show();
            }
        });
    }

    /** The multi-column picker on screen, which updateMultiPicker changes. */
    static volatile MultiPickerDialog showing;

    static List<String> items(JSONArray column) {
        List<String> list = new ArrayList<>();
        if (column != null) {
            for (int i = 0; i < column.length(); i++) {
                list.add(column.optString(i));
            }
        }
        return list;
    }
}
