/*
 * Extracts a zip archive asynchronously. zipFilePath and targetPath are passed to the file
 * manager's unzip, and its status decides between a success callback with the returned data and a
 * failure callback carrying the status text.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.fs.ReturnObject;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class UnzipApi extends AsyncJsApi {
    public static final String NAME = "unzip";
    @Override
    public void invokeService(ServiceWebView webView, JSONObject paramsObject, int callbackId) {
        String zipFilePath = paramsObject.optString("zipFilePath");
        String targetPath = paramsObject.optString("targetPath");
        ReturnObject returnObject = webView.getInterfaceManager().getFileManager().unzip(zipFilePath,targetPath);
        if ("ok".equals(returnObject.status)) {
            callbackSuccess(webView,callbackId,returnObject.data);
        }else {
            callbackFail(webView,callbackId,returnObject.status);
        }
    }
}
