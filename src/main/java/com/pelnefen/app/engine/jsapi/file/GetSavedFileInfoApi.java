/*
 * Looks up the size and creation time of a previously saved file. Only paths with the saved-store
 * prefix are accepted. The path is mapped to a real one, and the file manager answers through a
 * listener whose values become the success payload.
 */
package com.pelnefen.app.engine.jsapi.file;

import android.text.TextUtils;

import com.pelnefen.app.engine.interfaces.SavedFileInfoListener;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 获取本地已保存的文件信息
 */

public class GetSavedFileInfoApi extends AsyncJsApi {

    public static final String NAME = "getSavedFileInfo";

    @Override
    public void invokeService(ServiceWebView webView, JSONObject param, final int callbackId) {
        String filePath = param.optString("filePath", "");

        // Temporary or other virtual paths fail here before any file access takes place.
        if (TextUtils.isEmpty(filePath) || !filePath.startsWith("wxfile://store_")) {
            callbackFail(webView, callbackId, "fail:invalid data");
            return;
        }

        filePath = webView.getInterfaceManager().getFileManager().getRealPath(filePath);

        webView.getInterfaceManager().getFileManager().getSavedFileInfo(new SavedFileInfoListener() {
            @Override
            public void onError(String message) {
                callbackFail(webView, callbackId, message);
            }

            @Override
            public void onSuccess(long size, long createTime) {
                Map<String, Object> map = new HashMap<>();
                map.put("size", size);
                // The listener supplies milliseconds but the script receives whole seconds. The
                // conversion truncates, so 1,700,999 ms becomes 1,700 s.
                map.put("createTime", TimeUnit.MILLISECONDS.toSeconds(createTime));
                callbackSuccess(webView, callbackId, map);
            }
        }, filePath);
    }
}
