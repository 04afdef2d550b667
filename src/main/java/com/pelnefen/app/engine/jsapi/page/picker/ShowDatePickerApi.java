package com.pelnefen.app.engine.jsapi.page.picker;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.ui.component.picker.DatePickerDialog2;
import com.pelnefen.app.engine.ui.component.picker.TimePickerDialog;
import com.pelnefen.app.engine.ui.component.picker.base.PickerDialog;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shows a date (yyyy-MM-dd) or time (HH:mm) picker; answers with the chosen value.
 */
public class ShowDatePickerApi extends AsyncJsApi {
    public static final String NAME = "showDatePicker";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        final String mode = params.optString("mode", "date");
        JSONObject range = params.optJSONObject("range");
        final String value = params.optString("current", params.optString("value", ""));
        final String start = range != null ? range.optString("start", "") : params.optString("start", "");
        final String end = range != null ? range.optString("end", "") : params.optString("end", "");
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if ("time".equals(mode)) {
                    final TimePickerDialog dialog = new TimePickerDialog(webView.getContext(), value, start, end);
                    dialog.setListener(new PickerDialog.PickerDialogListener() {
                        @Override
                        public void onCancel() {
                            callbackCancel(webView, callbackId);
                        }

                        @Override
                        public void onConfirm() {
                            Calendar c = dialog.getValue();
                            Map<String, Object> data = new HashMap<>();
                            data.put("value", String.format(Locale.ROOT, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
                            callbackSuccess(webView, callbackId, data);
                        }
                    });
                    dialog.show();
                    return;
                }
                final DatePickerDialog2 dialog = new DatePickerDialog2(webView.getContext(), value, start, end);
                dialog.setListener(new PickerDialog.PickerDialogListener() {
                    @Override
                    public void onCancel() {
                        callbackCancel(webView, callbackId);
                    }

                    @Override
                    public void onConfirm() {
                        Calendar c = dialog.getValue();
                        String text = String.format(Locale.ROOT, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                        if ("month".equals(params.optString("fields"))) {
                            text = text.substring(0, 7);
                        } else if ("year".equals(params.optString("fields"))) {
                            text = text.substring(0, 4);
                        }
                        Map<String, Object> data = new HashMap<>();
                        data.put("value", text);
                        callbackSuccess(webView, callbackId, data);
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        final String mode = params.optString("mode", "date");
        JSONObject range = params.optJSONObject("range");
        final String value = params.optString("current", params.optString("value", ""));
        final String start = range != null ? range.optString("start", "") : params.optString("start", "");
        final String end = range != null ? range.optString("end", "") : params.optString("end", "");
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if ("time".equals(mode)) {
                    final TimePickerDialog dialog = new TimePickerDialog(webView.getContext(), value, start, end);
                    dialog.setListener(new PickerDialog.PickerDialogListener() {
                        @Override
                        public void onCancel() {
                            callbackCancel(webView, callbackId);
                        }

                        @Override
                        public void onConfirm() {
                            Calendar c = dialog.getValue();
                            Map<String, Object> data = new HashMap<>();
                            data.put("value", String.format(Locale.ROOT, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
                            callbackSuccess(webView, callbackId, data);
                        }
                    });
                    dialog.show();
                    return;
                }
                final DatePickerDialog2 dialog = new DatePickerDialog2(webView.getContext(), value, start, end);
                dialog.setListener(new PickerDialog.PickerDialogListener() {
                    @Override
                    public void onCancel() {
                        callbackCancel(webView, callbackId);
                    }

                    @Override
                    public void onConfirm() {
                        Calendar c = dialog.getValue();
                        String text = String.format(Locale.ROOT, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                        if ("month".equals(params.optString("fields"))) {
                            text = text.substring(0, 7);
                        } else if ("year".equals(params.optString("fields"))) {
                            text = text.substring(0, 4);
                        }
                        Map<String, Object> data = new HashMap<>();
                        data.put("value", text);
                        callbackSuccess(webView, callbackId, data);
                    }
                });
                dialog.show();
            }
        });
    }
}
