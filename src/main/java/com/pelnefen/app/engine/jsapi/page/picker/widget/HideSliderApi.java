package com.pelnefen.app.engine.jsapi.page.picker.widget;

import android.view.View;
import android.widget.SeekBar;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.PageWebView;

import org.json.JSONObject;

/**
 * Hides a native slider.
 */
public class HideSliderApi extends AsyncJsApi {
    public static final String NAME = "hideSlider";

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
                slider.setVisibility(View.INVISIBLE);
                callbackOk(webView, callbackId);
            }
        });
    }
}
