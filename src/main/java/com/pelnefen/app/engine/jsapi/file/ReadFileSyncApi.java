/*
 * Reads a file on the calling thread with the same readFile call and returns its status and data
 * through buildResult. A missing encoding is passed on as an empty string.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.fs.ReturnObject;
import com.pelnefen.app.engine.jsapi.SyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class ReadFileSyncApi extends SyncJsApi {
    public static final String NAME = "readFileSync";

    @Override
    public String invokeSyncOnService(ServiceWebView webView, JSONObject paramsObject) {
        String filePath = paramsObject.optString("filePath");
        String encoding = paramsObject.optString("encoding");
        ReturnObject returnObject = webView.getInterfaceManager().getFileManager().readFile(filePath, encoding);
        return buildResult(returnObject.status,returnObject.data);
    }
}
