package com.pelnefen.app.engine.jsapi.page.picker;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.ui.component.picker.MultiPickerDialog;
import com.pelnefen.app.engine.web.PageWebView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Changes the columns of the multi-column picker on screen.
 */
public class UpdateMultiPickerApi extends AsyncJsApi {
    public static final String NAME = "updateMultiPicker";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        final JSONArray columns = params.optJSONArray("array");
        final JSONArray current = params.optJSONArray("current");
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                MultiPickerDialog dialog = ShowMultiPickerApi.showing;
                if (dialog == null || columns == null) {
                    callbackFailWithMessage(webView, callbackId, "fail:picker not shown");
                    return;
                }
                for (int i = 0; i < columns.length(); i++) {
                    dialog.setColumnData(i, ShowMultiPickerApi.items(columns.optJSONArray(i)), current != null ? current.optInt(i, 0) : 0);
                }
                callbackOk(webView, callbackId);
            }
        });
    }
}
