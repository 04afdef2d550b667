package com.pelnefen.app.engine.jsapi.page.picker.widget;

import android.widget.SeekBar;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;

import org.json.JSONObject;

/**
 * Changes the range, value or place of a native slider.
 */
public class UpdateSliderApi extends AsyncJsApi {
    public static final String NAME = "updateSlider";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                SeekBar slider = webView.getNativeDeck().getCoverViewAs(params.optInt("viewId"), SeekBar.class);
                if (slider == null) {
                    callbackFail(webView, callbackId);
                    return;
                }
                int min = params.optInt("min", 0);
                int step = Math.max(1, params.optInt("step", 1));
                if (params.has("max")) {
                    slider.setMax((params.optInt("max") - min) / step);
                }
                if (params.has("value")) {
                    slider.setProgress((params.optInt("value") - min) / step);
                }
                if (params.has("disabled")) {
                    slider.setEnabled(!params.optBoolean("disabled"));
                }
                webView.getNativeDeck().updateImageView(params);
                callbackOk(webView, callbackId);
            }
        });
    }
}
