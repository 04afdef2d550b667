/*
 * Copies one file to another path asynchronously. Both paths are read from the parameters and
 * passed to the file manager's copyFile, whose status decides between a success callback with its
 * data and a failure callback carrying that status.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.fs.ReturnObject;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class CopyFileApi extends AsyncJsApi {
    public static final String NAME = "fs_copyFile";
    @Override
    public void invokeService(ServiceWebView webView, JSONObject paramsObject, int callbackId) {
        String srcPath = paramsObject.optString("srcPath");
        String destPath = paramsObject.optString("destPath");
        ReturnObject returnObject = webView.getInterfaceManager().getFileManager().copyFile(srcPath,destPath);
        if ("ok".equals(returnObject.status)) {
            callbackSuccess(webView,callbackId,returnObject.data);
        }else {
            callbackFail(webView,callbackId,returnObject.status);
        }
    }
}
