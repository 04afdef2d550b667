/*
 * Synchronous form of unlink that returns the file system manager's message and data directly as
 * the call result.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.filesystem.FileResult;
import com.pelnefen.app.engine.jsapi.SyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * 删除本地用户文件。
 */
public class UnlinkSync extends SyncJsApi {
    public static final String NAME = "unlinkSync";

    @Override
    public String invokeSyncOnService(ServiceWebView serviceWebView, JSONObject jsonObject) {
        // A missing filePath yields an empty string, which still goes to unlink, so the manager
        // decides the error.
        String path = jsonObject.optString("filePath");
        FileResult result = serviceWebView.getInterfaceManager().getFileSystemManager().unlink(path);
        return makeResult(result.errMsg, result.data);
    }
}
