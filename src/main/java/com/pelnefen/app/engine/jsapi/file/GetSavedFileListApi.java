/*
 * Lists the files saved in the store directory. The store directory path is fetched from the file
 * manager and passed with a callback object. That callback converts each saved-file record into a
 * JSON entry with a virtual path, creation time and size before answering the script.
 */
package com.pelnefen.app.engine.jsapi.file;

import com.pelnefen.app.engine.bean.SavedFileInfoBean;
import com.pelnefen.app.engine.interfaces.SavedFilesCallback;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取本地保存的文件列表
 */
public class GetSavedFileListApi extends AsyncJsApi {
    public static final String NAME = "getSavedFileList";

    @Override
    public void invokeService(ServiceWebView webView, JSONObject param, int callbackId) {
        String storeDirPath = webView.getInterfaceManager().getFileManager().getStoreDirPath();
        webView.getInterfaceManager().getFileManager().getSavedFileList(new SavedFileListCallback(webView, callbackId), storeDirPath);
    }

    /**
     * Keeps the web view and callback id so the answer reaches the original request whenever the
     * file manager invokes it.
     */
    class SavedFileListCallback implements SavedFilesCallback {
        ServiceWebView view;
        int callbackId;

        public SavedFileListCallback(ServiceWebView view, int callbackId) {
            this.view = view;
            this.callbackId = callbackId;
        }

        @Override
        public void onFilesSaved(SavedFileInfoBean[] fileInfoBeans) {
            Map<String, Object> map = new HashMap<>();
            JSONArray array = new JSONArray();
            // A null array is answered with a message-less failure, while an empty array still
            // succeeds with an empty fileList.
            if (fileInfoBeans != null) {
                try {
                    for (SavedFileInfoBean bean : fileInfoBeans) {
                        JSONObject jsonObject = new JSONObject();
                        // Each stored real path is mapped through getVirtualPath before it is
                        // handed to the script.
                        jsonObject.put("filePath", view.getInterfaceManager().getFileManager().getVirtualPath(bean.getFilePath()));
                        jsonObject.put("createTime", bean.getCreateTime());
                        jsonObject.put("size", bean.getSize());
                        array.put(jsonObject);
                    }
                    map.put("fileList", array);
                    callbackSuccess(view, callbackId, map);
                } catch (JSONException e) {
                    Logger.error("JsApi", e);
                    callbackFail(view, callbackId, "fail:" + e.getMessage());
                }
            } else {
                callbackFailNoMessage(view, callbackId);
            }

        }
    }
}
