/*
 * Appends script-supplied data to a file asynchronously by calling the file manager's writeFile
 * with its last flag set to true. It then reports success with the returned data, or failure with
 * the returned status when that status is not exactly "ok".
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.fs.ReturnObject;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.JsonParamUtil;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class AppendFileApi extends AsyncJsApi {
    public static final String NAME = "fs_appendFile";
    @Override
    public void invokeService(ServiceWebView webView, JSONObject paramsObject, int callbackId) {
        // Runs before any field is read, so the values below come from the prepared parameter
        // object.
        JsonParamUtil.prepare(paramsObject);
        String filePath = paramsObject.optString("filePath");
        String encoding = paramsObject.optString("encoding");
        String data = paramsObject.optString("data");
        ReturnObject returnObject = webView.getInterfaceManager().getFileManager().writeFile(filePath,data,encoding,true);
        if ("ok".equals(returnObject.status)) {
            callbackSuccess(webView,callbackId,returnObject.data);
        }else {
            callbackFail(webView,callbackId,returnObject.status);
        }
    }
}
