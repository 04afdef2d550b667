package com.pelnefen.app.engine.jsapi.app;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * Starts the app over at its entry page.
 */
public class RestartAppApi extends AsyncJsApi {
    public static final String NAME = "restartApp";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        String entry = webView.getInterfaceManager().getMiniAppPackage().getAppConfig().optString("entryPagePath", "");
        if (entry.isEmpty()) {
            callbackFailWithMessage(webView, callbackId, "fail:entry path is empty");
            return;
        }
        webView.getInterfaceManager().getPageNavigator().reLaunch(entry);
        callbackOk(webView, callbackId);
    }
}
