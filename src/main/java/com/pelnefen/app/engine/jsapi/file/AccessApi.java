/*
 * Answers an asynchronous access request by passing the path to the file manager and routing the
 * returned status. Exactly "ok" sends the returned data as success, and any other status string
 * becomes the failure message.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.fs.ReturnObject;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

public class AccessApi extends AsyncJsApi {
    public static final String NAME = "access";
    @Override
    public void invokeService(ServiceWebView webView, JSONObject paramsObject, int callbackId) {
        String path = paramsObject.optString("path");
        ReturnObject returnObject = webView.getInterfaceManager().getFileManager().access(path);
        if ("ok".equals(returnObject.status)) {
            callbackSuccess(webView,callbackId,returnObject.data);
        }else {
            callbackFail(webView,callbackId,returnObject.status);
        }
    }
}
