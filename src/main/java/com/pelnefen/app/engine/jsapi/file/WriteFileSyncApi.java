/*
 * Writes data to a file on the calling thread with the last writeFile flag false, and returns the
 * file manager's status and data through buildResult.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.fs.ReturnObject;
import com.pelnefen.app.engine.jsapi.SyncJsApi;
import com.pelnefen.app.engine.utils.JsonParamUtil;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class WriteFileSyncApi extends SyncJsApi {
    public static final String NAME = "writeFileSync";

    @Override
    public String invokeSyncOnService(ServiceWebView webView, JSONObject paramsObject) {
        JsonParamUtil.prepare(paramsObject);
        String filePath = paramsObject.optString("filePath");
        String encoding = paramsObject.optString("encoding");
        // Read with opt rather than optString, so the value reaches writeFile as whatever object
        // the JSON holds, or null when the key is absent.
        Object data = paramsObject.opt("data");
        ReturnObject returnObject = webView.getInterfaceManager().getFileManager().writeFile(filePath, data, encoding, false);
        return buildResult(returnObject.status,returnObject.data);
    }
}
