/*
 * Moves a temporary file into saved storage. The temporary path is checked for its prefix, mapped
 * to a real path and checked on disk. It is then passed to the file manager's saveFile with a
 * callback object that reports the saved path or the failure message. Exceptions raised while
 * preparing are logged and reported as failures.
 */
package com.pelnefen.app.engine.jsapi.file;

import android.text.TextUtils;

import com.pelnefen.app.engine.interfaces.ResultCallback;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 保存本地文件
 */
public class SaveFileApi extends AsyncJsApi {
    public static final String NAME = "saveFile";

    @Override
    public void invokeService(ServiceWebView webView, JSONObject param, int callbackId) {
        try {
            String filePath = param.optString("tempFilePath", "");
            // Only paths with the temporary prefix are accepted, the counterpart of the store
            // prefix that the saved-file calls require.
            if (TextUtils.isEmpty(filePath) || !filePath.startsWith("wxfile://tmp_")) {
                callbackFail(webView, callbackId, "fail:wrong parameter:tempFilePath");
                return;
            }

            filePath = webView.getInterfaceManager().getFileManager().getRealPath(filePath);

            File file = new File(filePath);
            // File.length returns 0 for a file that does not exist, so this branch is taken
            // whenever the file is missing.
            if (!file.exists() && file.length() <= 0) {
                callbackFail(webView, callbackId, "fail tempFilePath file not exist");
                return;
            }

            if (!TextUtils.isEmpty(filePath)) {
                webView.getInterfaceManager().getFileManager().saveFile(
                        new SaveFileCallback(webView, callbackId),
                        filePath);
            }
        } catch (Exception e) {
            Logger.error("JsApi", e);
            callbackFail(webView, callbackId, "fail:" + e.getMessage());
        }
    }

    /**
     * Holds the web view and callback id so the answer from saveFile reaches the request that
     * started it.
     */
    class SaveFileCallback implements ResultCallback {
        int callbackId;
        ServiceWebView view;

        SaveFileCallback(ServiceWebView view, int callbackId) {
            this.view = view;
            this.callbackId = callbackId;
        }

        @Override
        public void onFail(String message) {
            callbackFail(view, callbackId, message);
        }

        @Override
        public void onSuccess(String filePath) {
            Map<String, Object> map = new HashMap<>();
            try {
                map.put("savedFilePath", filePath);
                callbackSuccess(view, callbackId, map);
            } catch (Exception e) {
                Logger.error("JsApi", e);
                callbackFail(view, callbackId, "fail:" + e.getMessage());
            }
        }
    }
}
