/*
 * Synchronous twin of the access call. The same file manager check runs on the calling thread, and
 * its status and data go to buildResult as the return string instead of through a callback.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.fs.ReturnObject;
import com.pelnefen.app.engine.jsapi.SyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class AccessSyncApi extends SyncJsApi {
    public static final String NAME = "accessSync";

    @Override
    public String invokeSyncOnService(ServiceWebView webView, JSONObject paramsObject) {
        String path = paramsObject.optString("path");
        ReturnObject returnObject = webView.getInterfaceManager().getFileManager().access(path);
        return buildResult(returnObject.status,returnObject.data);
    }
}
