/*
 * Reads a file asynchronously by passing filePath and encoding to the file manager's readFile.
 * When the status is exactly "ok" the read data is sent as success; otherwise the status string is
 * reported as the failure message.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.fs.ReturnObject;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class ReadFileApi extends AsyncJsApi {
    public static final String NAME = "readFile";
    @Override
    public void invokeService(ServiceWebView webView, JSONObject paramsObject, int callbackId) {
        String filePath = paramsObject.optString("filePath");
        String encoding = paramsObject.optString("encoding");
        ReturnObject returnObject = webView.getInterfaceManager().getFileManager().readFile(filePath, encoding);
        if ("ok".equals(returnObject.status)) {
            callbackSuccess(webView,callbackId,returnObject.data);
        }else {
            callbackFail(webView,callbackId,returnObject.status);
        }
    }
}
