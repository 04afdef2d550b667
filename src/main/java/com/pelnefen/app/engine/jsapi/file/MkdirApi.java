/*
 * Creates a directory asynchronously by passing dirPath to the file manager's mkdir. A status of
 * exactly "ok" sends the returned data as success, and any other status becomes the failure
 * message.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.fs.ReturnObject;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class MkdirApi extends AsyncJsApi {
    public static final String NAME = "mkdir";
    @Override
    public void invokeService(ServiceWebView webView, JSONObject paramsObject, final int callbackId) {
        String dirPath = paramsObject.optString("dirPath");
        ReturnObject returnObject = webView.getInterfaceManager().getFileManager().mkdir(dirPath);
        if ("ok".equals(returnObject.status)) {
            callbackSuccess(webView,callbackId,returnObject.data);
        }else {
            callbackFail(webView,callbackId,returnObject.status);
        }
    }
}
