/*
 * Appends data to a file on the calling thread using the same writeFile call with the last flag
 * true. The status and data come back through buildResult rather than a callback.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.fs.ReturnObject;
import com.pelnefen.app.engine.jsapi.SyncJsApi;
import com.pelnefen.app.engine.utils.JsonParamUtil;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class AppendFileSyncApi extends SyncJsApi {
    public static final String NAME = "fs_appendFileSync";

    @Override
    public String invokeSyncOnService(ServiceWebView webView, JSONObject paramsObject) {
        JsonParamUtil.prepare(paramsObject);
        String filePath = paramsObject.optString("filePath");
        String encoding = paramsObject.optString("encoding");
        // A missing data key yields an empty string from optString, so writeFile receives an empty
        // string rather than null.
        String data = paramsObject.optString("data");
        ReturnObject returnObject = webView.getInterfaceManager().getFileManager().writeFile(filePath, data, encoding, true);
        return buildResult(returnObject.status,returnObject.data);
    }
}
