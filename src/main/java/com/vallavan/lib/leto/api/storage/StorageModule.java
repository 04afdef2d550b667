/*
 * Keeps a game's key/value storage for one user id in memory and mirrors it to a JSON file named
 * by app id and user id, serving the five storage calls named in the annotation. onCreate loads
 * that file; when it is absent, onCreate copies string values from a legacy SharedPreferences
 * store instead. onResume switches files only when a temporary account's user id has changed. Each
 * value is stored as a string with a "<key>_dataType" entry beside it. Each set or remove rewrites
 * the full map to the file and re-measures its size for the 10 MB limit in setStorage.
 */
package com.vallavan.lib.leto.api.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.utils.FileUtil;
import com.galrenex.leto.game.base.utils.StorageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "setStorage",
        "getStorage",
        "getStorageInfo",
        "removeStorage",
        "clearStorage",
})
public class StorageModule extends AbsModule {
    private Map<String, String> data = new HashMap<>();
    private String appId;
    private String userId;
    // Fixed at construction and not recomputed when onResume switches to a new user id.
    private boolean tempAccount;
    private File dataFile;
    // Last measured byte length of dataFile, or 0 while the file is absent; setStorage compares it
    // with the limit.
    private long fileSize;

    private Gson gson;

    public StorageModule(Context context) {
        super(context);
        appId = _appConfig.getAppId();
        this.userId = LoginManager.getUserId(context);
        this.tempAccount = LoginManager.isTempAccount(this.userId);
        this.dataFile = StorageUtil.getGameDataFile(context, appId, userId);
        this.fileSize = measureFileSize();
        gson = new Gson();

        // Only the directory is created; the data file appears on the first write.
        if (!dataFile.getParentFile().exists()) {
            dataFile.getParentFile().mkdirs();
        }
    }

    private long measureFileSize() {
        if (dataFile.exists()) {
            return dataFile.length();
        }
        return 0;
    }

    /**
     * 读取旧数据, 兼容历史
     */
    private void importSharedPreferences() {
        if (IsNotValidateContext()) {
            return;
        }

        // The legacy store name is appId and userId concatenated with no separator.
        String imdata = String.format("%s%s", appId, userId);
        SharedPreferences sp = getContext().getSharedPreferences(imdata, Context.MODE_PRIVATE);
        Map<String, ?> all = sp.getAll();

        if (all != null && !all.isEmpty()) {
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                // Only string preferences are copied; other types are dropped.
                if (entry.getValue() instanceof String) {
                    data.put(entry.getKey(), (String) entry.getValue());
                }
            }

            // Written only after a non-empty import, so an empty legacy store creates no file.
            FileUtil.write(dataFile, gson.toJson(data), "utf-8");
            fileSize = measureFileSize();
        }
    }

    public void clearStorage(String methodName, String data, IApiCallback callBack) {
        if (dataFile.exists()) {
            // The delete result is not checked; the map and size are reset either way.
            dataFile.delete();
        }
        this.data.clear();
        this.fileSize = 0;

        callBack.onResult(AbsModule.packageResultData(0, null));
    }

    public void getStorage(String methodName, String dataJson, IApiCallback callBack) {
        String key;
        try {
            key = new JSONObject(dataJson).optString("key");
        } catch (JSONException e) {
            callBack.onResult(AbsModule.packageResultData(1, null));
            return;
        }

        if (getContext() == null || TextUtils.isEmpty(key)) {
            callBack.onResult(AbsModule.packageResultData(1, null));
            return;
        }

        String dataType;

        // A key present without its "_dataType" entry gives null here, which is then reported as
        // "number".
        if (data.containsKey(key)) {
            dataType = data.get(String.format("%s_dataType", key));
        } else {
            dataType = "undefined"; //spec 当key不存在时,dataType为undefined
        }

        String value = data.get(key);

        if (dataType == null) {
            dataType = "number"; //默认为number类型
        }
        // For a missing key the caller receives data "" with dataType "undefined".
        if (value == null) {
            value = "";
        }

        JSONObject res = new JSONObject();
        try {
            res.put("data", value);
            res.put("dataType", dataType);
        } catch (JSONException e) {
            callBack.onResult(AbsModule.packageResultData(1, null));
            return;
        }
        callBack.onResult(AbsModule.packageResultData(0, res));
    }

    public void getStorageInfo(String methodName, String data, IApiCallback callBack) {
        if (getContext() == null) {
            callBack.onResult(AbsModule.packageResultData(1, null));
            return;
        }

        Set<String> allKeys = this.data.keySet();
        JSONArray keys = new JSONArray();
        for (String key : allKeys) {
            // A "_dataType" entry is hidden only when its base key exists, so a stray "x_dataType"
            // with no "x" is still listed.
            if (key.endsWith("_dataType") && allKeys.contains(key.substring(0, key.length() - "_dataType".length()))) {
                continue;
            }
            keys.put(key);
        }
        JSONObject res = new JSONObject();
        try {
            res.put("keys", keys);
            // Size in whole KB by integer division, e.g. 2047 bytes reports 1; limitSize 10240 KB
            // matches the 10 MB byte check in setStorage.
            res.put("currentSize", fileSize / 1024);
            res.put("limitSize", 10 * 1024L);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callBack.onResult(AbsModule.packageResultData(0, res));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // If the file exists but is empty or unparsable, data stays empty and no import runs,
        // because the import happens only when the file is missing.
        if (dataFile.exists()) {
            String oldData = FileUtil.readContent(dataFile);
            try {
                Map<String, String> map = gson.fromJson(oldData, new TypeToken<HashMap<String, String>>() {}.getType());
                if (map != null) {
                    this.data = map;
                }
            } catch (JsonSyntaxException ignore) {}
        } else {
            importSharedPreferences();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 临时账号的用户ID变化时, 切换到新账号的存储文件
        if (tempAccount) {
            Context context = getContext();
            String tempUserId = LoginManager.getUserId(context);
            if (!userId.equals(tempUserId)) { //新账号
                userId = tempUserId;
                dataFile = StorageUtil.getGameDataFile(context, appId, userId);
                fileSize = measureFileSize();
                // A fresh map, so the previous user's entries are dropped even when the new file
                // is missing or unparsable.
                this.data = new HashMap<>();
                if (dataFile.exists()) {
                    String oldData = FileUtil.readContent(dataFile);
                    try {
                        Map<String, String> map = gson.fromJson(oldData, new TypeToken<HashMap<String, String>>() {}.getType());
                        if (map != null) {
                            this.data = map;
                        }
                    } catch (JsonSyntaxException ignore) {}
                }
            }
        }
    }

    public void removeStorage(String methodName, String dataJson, IApiCallback callBack) {
        String key;
        try {
            key = new JSONObject(dataJson).optString("key");
        } catch (JSONException e) {
            callBack.onResult(AbsModule.packageResultData(1, null));
            return;
        }

        if (getContext() == null || TextUtils.isEmpty(key)) {
            callBack.onResult(AbsModule.packageResultData(1, null));
            return;
        }

        data.remove(key);
        // Removing the type entry too keeps getStorageInfo and getStorage consistent; a key that
        // is not stored still causes a rewrite and a success result.
        data.remove(String.format("%s_dataType", key));

        FileUtil.write(dataFile, gson.toJson(data), "utf-8");
        fileSize = measureFileSize();

        callBack.onResult(AbsModule.packageResultData(0, null));
    }

    public void setStorage(String methodName, String dataJson, IApiCallback callBack) {
        String key;
        Object value;
        String dataType;
        try {
            JSONObject json = new JSONObject(dataJson);
            key = json.optString("key");
            value = json.opt("data");
            // 存储时需要知道值的类型
            if (value instanceof JSONObject || value instanceof JSONArray) {
                dataType = "object";
            } else if (value instanceof String) {
                dataType = "string";
            } else if (value instanceof Boolean) {
                dataType = "boolean";
            } else {
                dataType = "number"; //默认类型是number
            }
        } catch (JSONException e) {
            callBack.onResult(AbsModule.packageResultData(1, null));
            return;
        }

        // The size check uses the size before this write, so one write may push the file past 10
        // MB. A missing "data" yields null here and fails.
        if (getContext() == null || fileSize >= 10 * 1024 * 1024 || TextUtils.isEmpty(key) || value == null) {
            callBack.onResult(AbsModule.packageResultData(1, null));
            return;
        }

        // String.valueOf stores text such as "true" or "3.5", and the companion entry records the
        // original kind for getStorage.
        data.put(key, String.valueOf(value));
        data.put(String.format("%s_dataType", key), dataType);

        FileUtil.write(dataFile, gson.toJson(data), "utf-8");
        fileSize = measureFileSize();

        callBack.onResult(AbsModule.packageResultData(0, null));
    }

}
