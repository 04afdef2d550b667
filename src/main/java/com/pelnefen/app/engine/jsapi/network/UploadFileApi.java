package com.pelnefen.app.engine.jsapi.network;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.network.HttpResult;
import com.pelnefen.app.engine.network.NetworkManager;
import com.pelnefen.app.engine.network.UploadRequestOptions;
import com.pelnefen.app.engine.network.UploadTask;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uploads a local file of the app as a multipart form.
 */
public class UploadFileApi extends AsyncJsApi {
    public static final String NAME = "uploadFile";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        String url = params.optString("url", "");
        String filePath = params.optString("filePath", "");
        String name = params.optString("name", "");
        if (!url.startsWith("http://") && !url.startsWith("https://") || filePath.isEmpty() || name.isEmpty()) {
            callbackFailWithMessage(webView, callbackId, "fail:invalid url, filePath or name");
            return;
        }
        String localPath = webView.getInterfaceManager().getFileManager().getRealPath(filePath);
        if (localPath == null || !new File(localPath).isFile()) {
            callbackFailWithMessage(webView, callbackId, "fail:file not exist");
            return;
        }
        UploadRequestOptions options = new UploadRequestOptions();
        options.setUrl(url);
        options.setMethod("POST");
        options.setResponseType("text");
        options.setName(name);
        options.setFilePath(localPath);
        JSONObject formData = params.optJSONObject("formData");
        options.setFormData(formData == null ? null : formData.toString());
        JSONObject header = params.optJSONObject("header");
        options.setHeaders(header == null ? null : header.toString());
        options.setAppId(webView.getAppId());
        NetworkManager.getInstance().sendUploadRequest(options, new UploadTask.UploadCallback() {
            @Override
            public void onProgress(UploadRequestOptions options, int current, int fileLen, int percent) {
            }

            @Override
            public void onResponse(HttpResult result) {
                if (result.getStatusCode() == 0 && result.getErrorMessage() != null) {
                    callbackFailWithMessage(webView, callbackId, "fail:" + result.getErrorMessage());
                    return;
                }
                Map<String, Object> res = new HashMap<>();
                res.put("statusCode", result.getStatusCode());
                res.put("data", result.getBody());
                callbackSuccess(webView, callbackId, res);
            }
        });
    }
}
