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
        JSONObject header = params.optJSONObject("header");
        String name = Uri.parse(url).getLastPathSegment();
        String suffix = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "";
        download(webView, url, header == null ? null : header.toString(), "download_" + System.currentTimeMillis() + suffix, new Downloaded() {
            @Override
            public void onDownloaded(int statusCode, File file, String error) {
                if (file == null) {
                    callbackFailWithMessage(webView, callbackId, "fail:" + error);
                    return;
                }
                Map<String, Object> res = new HashMap<>();
                res.put("statusCode", statusCode);
                res.put("tempFilePath", webView.getInterfaceManager().getWebViewHelper().toVirtualPath(file.getAbsolutePath()));
                callbackSuccess(webView, callbackId, res);
            }
        });
    }

    /** What a download hands on: the file in the temporary files, or (file null) why there is none. */
    public interface Downloaded {
        void onDownloaded(int statusCode, File file, String error);
    }

    /** GETs url with the given headers (JSON) into the temporary files, under fileName. */
    public static void download(final ServiceWebView webView, String url, String headers, final String fileName, final Downloaded downloaded) {
        RequestOptions2 options = new RequestOptions2();
        options.setUrl(url);
        options.setMethod("GET");
        options.setHeaders(headers);
        options.setResponseType("arraybuffer");
        options.setAppId(webView.getAppId());
        NetworkManager.getInstance().sendRequest(options, new RequestTask.Callback() {
            @Override
            public void onResponse(HttpResult result) {
                if (result.getBuffer() == null) {
                    downloaded.onDownloaded(result.getStatusCode(), null, result.getErrorMessage() != null
                            ? result.getErrorMessage() : "status " + result.getStatusCode());
                    return;
                }
                File file = new File(webView.getInterfaceManager().getWebViewHelper().getTempDirectory(), fileName);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(result.getBuffer().array());
                } catch (IOException e) {
                    downloaded.onDownloaded(result.getStatusCode(), null, e.getMessage());
                    return;
                }
                downloaded.onDownloaded(result.getStatusCode(), file, null);
            }
        });
    }
}
