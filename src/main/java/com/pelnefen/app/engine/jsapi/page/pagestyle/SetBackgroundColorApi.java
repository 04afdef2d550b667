package com.pelnefen.app.engine.jsapi.page.pagestyle;

import android.graphics.Color;

import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.web.PageWebView;

import org.json.JSONObject;

/**
 * Sets the colour behind the page, seen when it is pulled down.
 */
public class SetBackgroundColorApi extends AsyncJsApi {
    public static final String NAME = "setBackgroundColor";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                AppPage page = webView.getInterfaceManager().getPageNavigator().getCurrentPage();
                if (page == null) {
                    callbackFail(webView, callbackId);
                    return;
                }
                String color = params.optString("backgroundColor", params.optString("backgroundColorTop", ""));
                if (color.isEmpty()) {
                    callbackFail(webView, callbackId);
                    return;
                }
                page.getRefreshLayout().setBackgroundColor(Color.parseColor(ColorUtil.standardizeColor(color)));
                callbackOk(webView, callbackId);
            }
        });
    }
}
