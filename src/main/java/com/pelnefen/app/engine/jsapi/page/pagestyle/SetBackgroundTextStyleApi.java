package com.pelnefen.app.engine.jsapi.page.pagestyle;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.hull.ui.PullListener;

import org.json.JSONObject;

/**
 * Sets the pull-down dots to dark or light.
 */
public class SetBackgroundTextStyleApi extends AsyncJsApi {
    public static final String NAME = "setBackgroundTextStyle";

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
                String style = params.optString("textStyle", "dark");
                if (page.getRefreshLayout().getHeaderView() instanceof PullListener) {
                    ((PullListener) page.getRefreshLayout().getHeaderView()).setMode("light".equals(style) ? 1 : 0);
                }
                callbackOk(webView, callbackId);
            }
        });
    }
}
