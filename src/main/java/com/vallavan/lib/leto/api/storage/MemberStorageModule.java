/*
 * Keeps a game's key/value storage for the current account in memory and mirrors it to a JSON
 * file, serving the five storage calls named in the annotation. The file is picked by the member
 * id from the login info when one is present, and by the user id otherwise. onCreate fills the map
 * from that file; if the file is missing, it fills it from a file named by the user id or from a
 * legacy SharedPreferences store. onResume moves to another file when the logged-in account
 * changes. Each value is kept as a string beside a "<key>_dataType" entry, and every set or remove
 * rewrites the whole file and re-measures its size, which setStorage checks against a 10 MB limit.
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
import com.galrenex.leto.game.base.bean.LoginResultBean;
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
public class MemberStorageModule extends AbsModule {
    // In-memory copy of the file; user keys and their "_dataType" companions share this one map.
    private Map<String, String> data = new HashMap<>();
    private String appId;
    private String userId;
    private boolean tempAccount;

    private String memberId;

    private File dataFile;
    // Byte length of dataFile as last measured, or 0 when the file does not exist; refreshed after
    // each write.
    private long fileSize;

    private Gson gson;

    public MemberStorageModule(Context context) {
        super(context);
        appId = _appConfig.getAppId();
        this.userId = LoginManager.getUserId(context);
        this.tempAccount = LoginManager.isTempAccount(this.userId);

        LoginResultBean userLoginInfo = LoginManager.getUserLoginInfo(context);
        // A login record with an empty member id counts as no member, which leaves memberId null
        // so the user id names the file.
        if (userLoginInfo != null  && !TextUtils.isEmpty(userLoginInfo.getMem_id())){
            this.memberId = userLoginInfo.getMem_id();
        }

        this.dataFile = StorageUtil.getGameDataFile(context, appId, TextUtils.isEmpty(memberId)?userId:memberId);
        this.fileSize = measureFileSize();
        gson = new Gson();

        // Only the directory is created here; the file itself appears on the first write.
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

    // 加载按用户ID保存的数据, 没有则导入旧数据
    private void loadOrImport() {
        // This file is named by the user id, so it differs from dataFile when a member id is set;
        // loadFromFile then merges its contents into dataFile.
        File f = StorageUtil.getGameDataFile(getContext(), appId, userId);
        if (f.exists()){
            loadFromFile(f);
        }else{
            importSharedPreferences();
        }
    }

    /**
     * 读取旧数据, 兼容历史
     */
    private void importSharedPreferences() {
        if (IsNotValidateContext()) {
            return;
        }

        // The legacy preference store is named by appId and userId joined with no separator, e.g.
        // "app1" and "u9" give "app1u9".
        String imdata = String.format("%s%s", appId, userId);
        SharedPreferences sp = getContext().getSharedPreferences(imdata, Context.MODE_PRIVATE);
        Map<String, ?> all = sp.getAll();

        if (all != null && !all.isEmpty()) {
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                // Non-string preference values are skipped, since the map holds only strings.
                if (entry.getValue() instanceof String) {
                    data.put(entry.getKey(), (String) entry.getValue());
                }
            }

            // Written only when something was imported, so an empty legacy store leaves no file
            // behind.
            FileUtil.write(dataFile, gson.toJson(data), "utf-8");
            fileSize = measureFileSize();
        }
    }

    private void reloadForAccount(){
        this.dataFile = StorageUtil.getGameDataFile(getContext(), appId, TextUtils.isEmpty(memberId)?userId:memberId);
        this.fileSize = measureFileSize();
        // Cleared first so that the old account's entries are not carried over when the new file
        // is absent or unparsable.
        this.data.clear();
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

    public void clearStorage(String methodName, String data, IApiCallback callBack) {
        if (dataFile.exists()) {
            // The delete result is not checked; memory and size are reset either way.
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

        // A stored key with no "_dataType" entry yields null here, and that null is reported as
        // "number" below.
        if (data.containsKey(key)) {
            dataType = data.get(String.format("%s_dataType", key));
        } else {
            dataType = "undefined"; //spec 当key不存在时,dataType为undefined
        }

        // For a missing key this is null and becomes "", so the caller gets data "" with dataType
        // "undefined".
        String value = data.get(key);

        if (dataType == null) {
            dataType = "number"; //默认为number类型
        }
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

        Set<String> keys = this.data.keySet();
        JSONObject res = new JSONObject();
        try {
            JSONArray keyArray = new JSONArray();
            for (String k : keys) {
                // Hides a "_dataType" entry only when its base key is also stored; a user key such
                // as "a_dataType" with no "a" is still listed.
                if (k.endsWith("_dataType") && keys.contains(k.substring(0, k.length() - "_dataType".length()))) {
                    continue;
                }
                keyArray.put(k);
            }
            res.put("keys", keyArray);
            // Integer division into KB, so 1500 bytes reports 1; limitSize is also in KB, 10240,
            // matching the 10 MB byte check in setStorage.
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
        // Empty or unparsable content leaves data as the initial empty map, and no import runs
        // because the file exists.
        if (dataFile.exists()) {
            String oldData = FileUtil.readContent(dataFile);
            try {
                Map<String, String> map = gson.fromJson(oldData, new TypeToken<HashMap<String, String>>() {}.getType());
                if (map != null) {
                    this.data = map;
                }
            } catch (JsonSyntaxException ignore) {}
        } else {
            loadOrImport();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 账号变化时, 切换到新账号的存储文件
        Context context = getContext();
        String tempUserId = LoginManager.getUserId(context);
        LoginResultBean userLoginInfo = LoginManager.getUserLoginInfo(context);
        String mem_id = null;
        if (userLoginInfo != null  && !TextUtils.isEmpty(userLoginInfo.getMem_id())){
            mem_id = userLoginInfo.getMem_id();
        }
        // When the module started without a member id, it switches only for a temporary account
        // whose user id has since changed.
        if (TextUtils.isEmpty(memberId)){ //如果初登录是临时账号
            if (tempAccount && !userId.equals(tempUserId)) { //新账号
                userId = tempUserId;
                memberId = mem_id;
                reloadForAccount();
            }
        }else{
            // When the module started with a member id, losing that id or getting a different one
            // both trigger a reload.
            if (TextUtils.isEmpty(mem_id) || !memberId.equals(mem_id)){
                userId = tempUserId;
                memberId = mem_id;
                reloadForAccount();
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

        // The value and its type entry are both removed; a key that is not stored is not an error,
        // and the file is still rewritten.
        data.remove(key);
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

        // The limit is checked against the size before this write, so one write can carry the file
        // past 10 MB. A missing "data" gives null here, but "data": null is JSONObject.NULL and is
        // stored as "null".
        if (getContext() == null || fileSize >= 10 * 1024 * 1024 || TextUtils.isEmpty(key) || value == null) {
            callBack.onResult(AbsModule.packageResultData(1, null));
            return;
        }

        // String.valueOf turns the value into text: data 5 stores "5", and a nested object stores
        // its JSON text. The type entry lets getStorage report what kind of value it was.
        data.put(key, String.valueOf(value));
        data.put(String.format("%s_dataType", key), dataType);

        FileUtil.write(dataFile, gson.toJson(data), "utf-8");
        fileSize = measureFileSize();

        callBack.onResult(AbsModule.packageResultData(0, null));
    }

    private void loadFromFile(File f){
        String oldData = FileUtil.readContent(f);
        Map<String, String> map = null;
        try {
            map = gson.fromJson(oldData, new TypeToken<HashMap<String, String>>() {}.getType());
        } catch (JsonSyntaxException ignore) {}
        if (map != null){
            // Merged into the current map rather than replacing it, then saved to dataFile; this
            // copies user-id data into the member-id file when the two files differ.
            this.data.putAll(map);
            FileUtil.write(dataFile, gson.toJson(data), "utf-8");
            fileSize = measureFileSize();
        }
    }

}
