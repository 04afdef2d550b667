/*
 * Deletes a file asynchronously for script code by passing filePath to the file system manager's
 * unlink and sending the result to the success or fail callback.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.filesystem.FileResult;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class Unlink extends AsyncJsApi {
    public static final String NAME = "unlink";

    @Override
    public void invokeService(ServiceWebView serviceWebView, JSONObject jsonObject, int callbackId) {
        String path = jsonObject.optString("filePath");
        FileResult result = serviceWebView.getInterfaceManager().getFileSystemManager().unlink(path);
        // Only the exact message ok counts as success; any other message is passed to the fail
        // callback.
        if ("ok".equals(result.errMsg)) {
            callbackSuccess(serviceWebView, callbackId, result.data);
        } else {
            callbackFail(serviceWebView, callbackId, result.errMsg);
        }
    }
}
