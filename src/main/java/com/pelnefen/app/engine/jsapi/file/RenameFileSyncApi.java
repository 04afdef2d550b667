/*
 * Performs the same rename on the calling thread and returns the file manager's status and data
 * via buildResult. A missing oldPath or newPath reaches rename as an empty string.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.fs.ReturnObject;
import com.pelnefen.app.engine.jsapi.SyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class RenameFileSyncApi extends SyncJsApi {
    public static final String NAME = "fs_renameSync";

    @Override
    public String invokeSyncOnService(ServiceWebView webView, JSONObject paramsObject) {
        String oldPath = paramsObject.optString("oldPath");
        String newPath = paramsObject.optString("newPath");
        ReturnObject returnObject = webView.getInterfaceManager().getFileManager().rename(oldPath, newPath);
        return buildResult(returnObject.status,returnObject.data);
    }
}
