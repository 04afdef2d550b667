package com.pelnefen.app.engine.jsapi.page.picker.widget;

import android.widget.SeekBar;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts a native slider over the page; its moves are sent as onSliderChange (changing, change).
 */
public class InsertSliderApi extends AsyncJsApi {
    public static final String NAME = "insertSlider";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                final int viewId = params.optInt("viewId");
                final int min = params.optInt("min", 0);
                final int step = Math.max(1, params.optInt("step", 1));
                SeekBar slider = new SeekBar(webView.getContext());
                slider.setMax((params.optInt("max", 100) - min) / step);
                slider.setProgress((params.optInt("value", min) - min) / step);
                slider.setEnabled(!params.optBoolean("disabled", false));
                slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            send("changing", progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        send("change", seekBar.getProgress());
                    }

                    private void send(String type, int progress) {
                        JSONObject event = new JSONObject();
                        try {
                            event.put("viewId", viewId);
                            event.put("type", type);
                            event.put("value", min + progress * step);
                            event.put("data", params.optString("data", ""));
                        } catch (JSONException ignored) {
                        }
                        webView.getServiceWebView().getWeixinJSCore().subscribeHandler("onSliderChange", event.toString(), webView.getIndex());
                    }
                });
                if (webView.getNativeDeck().insertView(params, slider)) {
                    slider.setVisibility(params.optBoolean("hide", false) ? android.view.View.INVISIBLE : android.view.View.VISIBLE);
                    callbackOk(webView, callbackId);
                } else {
                    callbackFail(webView, callbackId);
                }
            }
        });
    }
}
