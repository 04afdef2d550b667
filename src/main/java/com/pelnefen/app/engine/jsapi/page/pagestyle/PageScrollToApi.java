package com.pelnefen.app.engine.jsapi.page.pagestyle;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * Scrolls the current page to scrollTop (CSS pixels).
 */
public class PageScrollToApi extends AsyncJsApi {
    public static final String NAME = "pageScrollTo";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        final int scrollTop = params.optInt("scrollTop", 0);
        final int duration = params.optInt("duration", 300);
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                AppPage page = webView.getInterfaceManager().getPageNavigator().getCurrentPage();
                if (page == null || page.getCurrentPageWebView() == null) {
                    callbackFail(webView, callbackId);
                    return;
                }
                page.getCurrentPageWebView().evaluateJavascript("window.scrollTo({top:" + scrollTop
                        + ",behavior:'" + (duration > 0 ? "smooth" : "auto") + "'})", null);
                callbackOk(webView, callbackId);
            }
        });
    }

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        final int scrollTop = params.optInt("scrollTop", 0);
        final int duration = params.optInt("duration", 300);
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                AppPage page = webView.getInterfaceManager().getPageNavigator().getCurrentPage();
                if (page == null || page.getCurrentPageWebView() == null) {
                    callbackFail(webView, callbackId);
                    return;
                }
                page.getCurrentPageWebView().evaluateJavascript("window.scrollTo({top:" + scrollTop
                        + ",behavior:'" + (duration > 0 ? "smooth" : "auto") + "'})", null);
                callbackOk(webView, callbackId);
            }
        });
    }
}
