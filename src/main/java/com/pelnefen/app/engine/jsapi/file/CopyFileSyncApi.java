/*
 * Performs the same copyFile call as the asynchronous version but on the calling thread, turning
 * the file manager's status and data into the returned result string. A missing srcPath or
 * destPath arrives as an empty string.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.fs.ReturnObject;
import com.pelnefen.app.engine.jsapi.SyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class CopyFileSyncApi extends SyncJsApi {
    public static final String NAME = "fs_copyFileSync";

    @Override
    public String invokeSyncOnService(ServiceWebView webView, JSONObject paramsObject) {
        String srcPath = paramsObject.optString("srcPath");
        String destPath = paramsObject.optString("destPath");
        ReturnObject returnObject = webView.getInterfaceManager().getFileManager().copyFile(srcPath, destPath);
        return buildResult(returnObject.status,returnObject.data);
    }
}
