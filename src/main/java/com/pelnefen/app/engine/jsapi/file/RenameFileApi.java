/*
 * Renames a file asynchronously. oldPath and newPath go to the file manager's rename, and its
 * status selects between a success callback with the returned data and a failure callback carrying
 * that status.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.fs.ReturnObject;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class RenameFileApi extends AsyncJsApi {
    public static final String NAME = "fs_rename";
    @Override
    public void invokeService(ServiceWebView webView, JSONObject paramsObject, int callbackId) {
        String oldPath = paramsObject.optString("oldPath");
        String newPath = paramsObject.optString("newPath");
        ReturnObject returnObject = webView.getInterfaceManager().getFileManager().rename(oldPath, newPath);
        if ("ok".equals(returnObject.status)) {
            callbackSuccess(webView,callbackId,returnObject.data);
        }else {
            callbackFail(webView,callbackId,returnObject.status);
        }
    }
}
