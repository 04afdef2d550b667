/*
 * Reports the size and a digest of a file to the script. The virtual path is validated and mapped
 * to a real path, and the digest algorithm is normalised. The file manager then computes the info
 * and answers through a listener, which turns size and digest into the success payload. Any
 * exception raised while setting this up is logged and reported as a failure with its message.
 */
package com.pelnefen.app.engine.jsapi.file;

import android.text.TextUtils;

import com.pelnefen.app.engine.interfaces.FileInfoListener;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.FileNameUtils;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取文件信息接口
 */
public class GetFileInfoApi extends AsyncJsApi {
    public static final String NAME = "getFileInfo";

    @Override
    public void invokeService(ServiceWebView webView, JSONObject param, int callbackId) {
        try {
            String filePath = param.optString("filePath", "");
            // Empty or invalid paths fail before any path mapping, so getRealPath only sees paths
            // that passed FileNameUtils.
            if (TextUtils.isEmpty(filePath) || !FileNameUtils.isValidFilePath(filePath)) {
                callbackFail(webView, callbackId, "fail:wrong parameter:filePath");
                return;
            }

            filePath = webView.getInterfaceManager().getFileManager().getRealPath(filePath);

            // Matching ignores case and stores the lower-case form, so "MD5" becomes "md5" and
            // "SHA1" becomes "sha1". Anything else, such as "sha256", fails, and an absent key
            // defaults to md5.
            String digestAlgorithm = param.optString("digestAlgorithm", "md5");
            if (digestAlgorithm.equalsIgnoreCase("md5")) {
                digestAlgorithm = "md5";
            } else if (digestAlgorithm.equalsIgnoreCase("sha1")) {
                digestAlgorithm = "sha1";
            } else {
                callbackFail(webView, callbackId, "fail:wrong parameter:digestAlgorithm");
                return;
            }

            webView.getInterfaceManager().getFileManager().getFileInfo(new FileInfoListener() {
                @Override
                public void onError(String message) {
                    callbackFail(webView, callbackId, message);
                }

                @Override
                public void onSuccess(long size, String digest) {
                    Map<String, Object> map = new HashMap<>(2);
                    map.put("size", size);
                    map.put("digest", digest);
                    callbackSuccess(webView, callbackId, map);
                }
            }, filePath, digestAlgorithm);
        } catch (Exception e) {
            Logger.error("JsApi", e);
            callbackFail(webView, callbackId, "fail:" + e.getMessage());
        }
    }
}
