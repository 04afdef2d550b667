package com.pelnefen.app.engine.jsapi.app;

import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * Opens a web address in the browser.
 */
public class OpenUrlApi extends AsyncJsApi {
    public static final String NAME = "openUrl";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        String url = params.optString("url", "");
        if (!URLUtil.isNetworkUrl(url)) {
            callbackFailWithMessage(webView, callbackId, "fail:invalid url");
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webView.getInterfaceManager().getActivity().startActivity(intent);
            callbackOk(webView, callbackId);
        } catch (Exception e) {
            callbackFailWithMessage(webView, callbackId, "fail:" + e.getMessage());
        }
    }
}
