/*
 * Creates a directory on the calling thread with the same mkdir call, returning the file manager's
 * status and data through buildResult. A missing dirPath arrives as an empty string.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.fs.ReturnObject;
import com.pelnefen.app.engine.jsapi.SyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class MkdirSyncApi extends SyncJsApi {
    public static final String NAME = "mkdirSync";

    @Override
    public String invokeSyncOnService(ServiceWebView webView, JSONObject paramsObject) {
        String dirPath = paramsObject.optString("dirPath");
        ReturnObject returnObject = webView.getInterfaceManager().getFileManager().mkdir(dirPath);
        return buildResult(returnObject.status,returnObject.data);
    }
}
