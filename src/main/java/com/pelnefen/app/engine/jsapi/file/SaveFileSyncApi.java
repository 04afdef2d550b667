/*
 * Saves a temporary file into storage on the calling thread. After the prefix check and path
 * mapping, it calls saveFile with a callback that writes either an error or the saved path into a
 * local map. The result is then built from that map once saveFile returns.
 */
package com.pelnefen.app.engine.jsapi.file;

import android.text.TextUtils;

import com.pelnefen.app.engine.interfaces.ResultCallback;
import com.pelnefen.app.engine.jsapi.SyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 保存本地文件
 */
public class SaveFileSyncApi extends SyncJsApi {
    public static final String NAME = "saveFileSync";

    @Override
    public String invokeSyncOnService(ServiceWebView webView, JSONObject param) {
        try {
            String filePath = param.optString("tempFilePath", "");
            if (TextUtils.isEmpty(filePath) || !filePath.startsWith("wxfile://tmp_")) {
                return buildResult("fail:wrong parameter:tempFilePath", null);
            }

            filePath = webView.getInterfaceManager().getFileManager().getRealPath(filePath);
            // The map carries the callback's outcome out of the anonymous class. Only outcomes
            // recorded before saveFile returns are seen by the check below.
            final Map<String, Object> resultMap = new HashMap<>();
            webView.getInterfaceManager().getFileManager().saveFile(new ResultCallback() {
                @Override
                public void onFail(String message) {
                    resultMap.put("error", message);
                }

                @Override
                public void onSuccess(String filePath) {
                    try {
                        resultMap.put("savedFilePath", filePath);
                    } catch (Exception e) {
                        Logger.error("JsApi", e);
                    }
                }
            }, filePath);

            // An error entry wins. Otherwise the status is "ok" with the map as data, which holds
            // savedFilePath when onSuccess ran.
            if (resultMap.containsKey("error")) {
                return buildResult((String) resultMap.get("error"), null);
            } else {
                return buildResult("ok", resultMap);
            }
        } catch (Exception e) {
            Logger.error("JsApi", e);
            return buildResult("fail:" + e.getMessage(), null);
        }
    }
}
