package com.pelnefen.app.engine.jsapi.network;

import android.net.Uri;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.network.HttpResult;
import com.pelnefen.app.engine.network.NetworkManager;
import com.pelnefen.app.engine.network.RequestOptions2;
import com.pelnefen.app.engine.network.RequestTask;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Downloads a file into the temporary files and answers with its wxfile://tmp_ path.
 */
public class DownloadFileApi extends AsyncJsApi {
    public static final String NAME = "downloadFile";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        String url = params.optString("url", "");
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            callbackFailWithMessage(webView, callbackId, "fail:invalid url");
            return;
        }
        final RequestOptions2 options = new RequestOptions2();
        options.setUrl(url);
        options.setMethod("GET");
        JSONObject header = params.optJSONObject("header");
        options.setHeaders(header == null ? null : header.toString());
        options.setResponseType("arraybuffer");
        options.setAppId(webView.getAppId());
        final String name = Uri.parse(url).getLastPathSegment();
        NetworkManager.getInstance().sendRequest(options, new RequestTask.Callback() {
            @Override
            public void onResponse(HttpResult result) {
                if (result.getBuffer() == null) {
                    callbackFailWithMessage(webView, callbackId, "fail:" + (result.getErrorMessage() != null
                            ? result.getErrorMessage() : "status " + result.getStatusCode()));
                    return;
                }
                File dir = webView.getInterfaceManager().getWebViewHelper().getTempDirectory();
                String suffix = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "";
                File file = new File(dir, "download_" + System.currentTimeMillis() + suffix);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(result.getBuffer().array());
                } catch (IOException e) {
                    callbackFailWithMessage(webView, callbackId, "fail:" + e.getMessage());
                    return;
                }
                Map<String, Object> res = new HashMap<>();
                res.put("statusCode", result.getStatusCode());
                res.put("tempFilePath", webView.getInterfaceManager().getWebViewHelper().toVirtualPath(file.getAbsolutePath()));
                callbackSuccess(webView, callbackId, res);
            }
        });
    }
}
