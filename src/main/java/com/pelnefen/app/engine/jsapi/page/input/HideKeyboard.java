/*
 * Hides the keyboard of the native input named by inputId, whether the request comes from a page
 * web view or from the service web view. Both paths run on the UI thread and ask the page's native
 * deck to hide that input, and a false result is reported as a missing input. The service path
 * must first find a page web view through the current app page, and it fails without a message if
 * the page or its web view is absent.
 */
package com.pelnefen.app.engine.jsapi.page.input;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.web.PageWebView;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class HideKeyboard extends AsyncJsApi {
    public static final String NAME = "hideKeyboard";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject data, final int eventId) {
        // optInt yields 0 when inputId is absent, so a missing id is passed on as input 0.
        final int inputId = data.optInt("inputId");
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                boolean success = webView.getNativeDeck().closeEditText(inputId);
                if (success) {
                    callbackOk(webView, eventId);
                } else {
                    callbackFailWithMessage(webView, eventId, "fail:input not exists");
                }
            }
        });
    }

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject data, final int eventId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                int inputId = data.optInt("inputId");
                // The service web view has no native deck here, so the call is routed to the
                // native deck of the page currently shown.
                AppPage currentPage = webView.getCurrentAppPage();
                if (currentPage == null) {
                    callbackFail(webView, eventId);
                    return;
                }
                PageWebView pageWebView = currentPage.getCurrentPageWebView();
                if (pageWebView == null) {
                    callbackFail(webView, eventId);
                    return;
                }
                boolean success = pageWebView.getNativeDeck().closeEditText(inputId);
                if (success) {
                    callbackOk(webView, eventId);
                } else {
                    callbackFailWithMessage(webView, eventId, "fail:input not exists");
                }
            }
        });
    }

}
