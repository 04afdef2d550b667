/*
 * Opens a document for viewing. The file path is checked, mapped to a real path and handed to the
 * app container. The container reports back through a callback that sends either a data-less
 * success or a message-less failure.
 */
package com.pelnefen.app.engine.jsapi.file;

import android.text.TextUtils;

import com.pelnefen.app.engine.interfaces.DocumentOpenCallback;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * 查看文档
 */
public class OpenDocumentApi extends AsyncJsApi {
    public static final String NAME = "openDocument";

    @Override
    public void invokeService(ServiceWebView webView, JSONObject param, int callbackId) {
        try {
            String filePath = param.optString("filePath", "");
            // Only emptiness is checked here, unlike the saved-file calls, which also require a
            // prefix.
            if (TextUtils.isEmpty(filePath)) {
                callbackFail(webView, callbackId, "fail:invalid filePath");
                return;
            }
            filePath = webView.getInterfaceManager().getFileManager().getRealPath(filePath);

            webView.getInterfaceManager().getAppContainer().onOpenDocument(new DocumentOpenCallback() {
                @Override
                public void onFail() {
                    // Calls the enclosing API's callback methods through OpenDocumentApi.this from
                    // inside the anonymous callback.
                    OpenDocumentApi.this.callbackFailNoMessage(webView, callbackId);
                }

                @Override
                public void onOpened() {
                    OpenDocumentApi.this.callbackSuccessNoData(webView, callbackId);
                }
            }, filePath);
        } catch (Exception e) {
            Logger.error("JsApi", e);
            callbackFail(webView, callbackId, "fail:" + e.getMessage());
        }
    }
}
