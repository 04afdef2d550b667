/*
 * Deletes a previously saved file. The path must carry the saved-store prefix; it is mapped to a
 * real path and handed to the file manager. The file manager's listener answers with a data-less
 * success or a failure carrying its message, and exceptions during setup are logged and reported.
 */
package com.pelnefen.app.engine.jsapi.file;

import android.text.TextUtils;

import com.pelnefen.app.engine.interfaces.RemoveSavedFileListener;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

/**
 * 删除本地已保存的文件
 */
public class RemoveSavedFileApi extends AsyncJsApi {
    public static final String NAME = "removeSavedFile";

    @Override
    public void invokeService(ServiceWebView webView, JSONObject param, int callbackId) {
        try {
            String filePath = param.optString("filePath", "");
            // Temporary files and arbitrary paths are refused here, so only paths with the store
            // prefix reach removeSavedFile.
            if (TextUtils.isEmpty(filePath) || !filePath.startsWith("wxfile://store_")) {
                callbackFail(webView, callbackId, "fail:wrong parameter:filePath");
                return;
            }

            filePath = webView.getInterfaceManager().getFileManager().getRealPath(filePath);

            webView.getInterfaceManager().getFileManager().removeSavedFile(new RemoveSavedFileListener() {
                @Override
                public void onError(String message) {
                    callbackFail(webView, callbackId, message);
                }

                @Override
                public void onSuccess() {
                    callbackSuccessNoData(webView, callbackId);
                }
            }, filePath);
        } catch (Exception e) {
            Logger.error("JsApi", e);
            callbackFail(webView, callbackId, "fail:" + e.getMessage());
        }
    }
}
