/*
 * Removes a directory asynchronously through the file manager's rmdir. Status "ok" produces a
 * success callback with the returned data, and any other status is sent back as the failure
 * message.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.fs.ReturnObject;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class RmdirApi extends AsyncJsApi {
    public static final String NAME = "rmdir";
    @Override
    public void invokeService(ServiceWebView webView, JSONObject paramsObject, int callbackId) {
        String dirPath = paramsObject.optString("dirPath");
        ReturnObject returnObject = webView.getInterfaceManager().getFileManager().rmdir(dirPath);
        if ("ok".equals(returnObject.status)) {
            callbackSuccess(webView,callbackId,returnObject.data);
        }else {
            callbackFail(webView,callbackId,returnObject.status);
        }
    }
}
