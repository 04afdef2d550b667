/*
 * Answers a synchronous stat request from script code. It picks a path from the request and maps
 * it to a real file path through the file system manager. It then returns a mode bit set, the size
 * and the timestamps, or a fail message when the path is missing or the file does not exist.
 */
package com.pelnefen.app.engine.jsapi.file;

import android.text.TextUtils;

import com.pelnefen.app.engine.jsapi.SyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StatSync extends SyncJsApi {
    public static final String NAME = "statSync";

    @Override
    public String invokeSyncOnService(ServiceWebView serviceWebView, JSONObject jsonObject) {
        String path = getPath(jsonObject);
        if (TextUtils.isEmpty(path)) {
            return makeResult("fail no path", null);
        }
        path = serviceWebView.getInterfaceManager().getFileSystemManager().getRealPath(path);
        File file = new File(path);
        if (!file.exists()) {
            return makeResult("fail file not exists", null);
        }

        // Bit 1 marks the file as readable and bit 2 as writable, so a readable and writable file
        // gets 3 and a read-only file gets 1.
        int mode = 0;
        if (file.canRead()) {
            mode = mode | 1;
        }
        if (file.canWrite()) {
            mode = mode | 2;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("mode", mode);
        map.put("size", file.length());
        // no access time is available, so the modification time is reported for both
        map.put("lastAccessedTime", file.lastModified());
        map.put("lastModifiedTime", file.lastModified());

        return makeResult("ok", map);
    }

    /**
     * Checks filePath, then dirPath, then path, and returns the first non-empty one; when none is
     * set the result is null or empty, and the caller fails with no path.
     */
    protected String getPath(JSONObject jsonObject) {
        String path = jsonObject.optString("filePath", null);
        if (TextUtils.isEmpty(path)) {
            path = jsonObject.optString("dirPath", null);
        }
        if (TextUtils.isEmpty(path)) {
            path = jsonObject.optString("path", null);
        }
        return path;
    }

}
