/*
 * Exposes file-system operations to mini-app script calls. Each public handler takes a subscribe
 * id, a JSON argument string and an IApiCallback. It maps script paths to device Files through the
 * inherited _appConfig, checks existence, type and permissions in a fixed order, and delegates the
 * real work to FileUtil, ZipUtil or OkHttpUtil. Results go back through packageResultData with
 * status 0 on success and 1 on failure, often with an errMsg object. appendFile, writeFile and
 * readFile apply the same encoding whitelist and aliases, and both of readFile's local and
 * download paths end in respondWithData, which turns bytes into text and answers on the main
 * thread.
 */
package com.galrenex.leto.game.base.api.file;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.utils.FileUtil;
import com.galrenex.leto.game.base.utils.IOUtil;
import com.galrenex.leto.game.base.utils.OkHttpUtil;
import com.galrenex.leto.game.base.utils.StringUtil;
import com.galrenex.leto.game.base.utils.ZipUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The registered names are the script-side identifiers for this module; each one is the prefix
 * FileSystemManager_ followed by an operation name.
 */
@LetoApi(names = {
        "FileSystemManager_appendFile",
        "FileSystemManager_access",
        "FileSystemManager_accessSync",
        "FileSystemManager_appendFileSync",
        "FileSystemManager_copyFile",
        "FileSystemManager_copyFileSync",
        "FileSystemManager_getSavedFileList",
        "FileSystemManager_getFileInfo",
        "FileSystemManager_mkdir",
        "FileSystemManager_mkdirSync",
        "FileSystemManager_removeSavedFile",
        "FileSystemManager_readFileSync",
        "FileSystemManager_renameSync",
        "FileSystemManager_rmdirSync",
        "FileSystemManager_readdir",
        "FileSystemManager_rename",
        "FileSystemManager_readFile",
        "FileSystemManager_rmdir",
        "FileSystemManager_readdirSync",
        "FileSystemManager_saveFile",
        "FileSystemManager_stat",
        "FileSystemManager_saveFileSync",
        "FileSystemManager_statSync",
        "FileSystemManager_unlink",
        "FileSystemManager_unlinkSync",
        "FileSystemManager_unzip",
        "FileSystemManager_writeFile",
        "FileSystemManager_writeFileSync",
        "FileSystemManager_resolveUrlSync"
})
public class FileSystemManager extends AbsModule {
    // The store path is read once here and cached in a field, so getSavedFileList lists whatever
    // directory was configured when this instance was built.
    public FileSystemManager(Context context) {
        super(context);
        storePath = _appConfig.getMiniAppStorePath(context);
    }

    /**
     * 在给定的path上追加内容
     * 如果文件不存在则报错；如果给定的path是一个目录则报错；如果无指定访问这个文件的权限则报错
     *
     */
    public void appendFile(String subscribeId, String actionData, IApiCallback callback) {
        // The error payload is created up front so that every early return can add its errMsg to
        // the same object.
        JSONObject _rst = new JSONObject();
        try {
            // A missing or destroyed context is reported before actionData is parsed, so malformed
            // JSON goes unnoticed in that case.
            if (IsNotValidateContext()) {
                _rst.put("errMsg", "context is null or destroy");
                callback.onResult(packageResultData(subscribeId, 1, _rst));
            } else {
                // Invalid JSON throws JSONException here, which ends in the catch at the bottom
                // with status 1 and no payload.
                JSONObject dataObject = new JSONObject(actionData);
                String filePath = dataObject.optString("filePath");
                String data = dataObject.optString("data");
                // The utf8 default applies only when the key is absent or null; an explicit empty
                // string skips the whitelist below and reaches FileUtil.write unchanged.
                String encoding = dataObject.optString("encoding", "utf8");
                if (TextUtils.isEmpty(filePath)) {
                    _rst.put("errMsg", "filePath is not set");
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                // An empty data string is refused, so appending zero bytes counts as a failure
                // rather than a no-op.
                if (TextUtils.isEmpty(data)) {
                    _rst.put("errMsg", "data is not set");
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }

                // Appending never creates the target. It must already exist, be a regular file and
                // be writable, checked in that order, so the first condition that fails picks the
                // message.
                File realFile = _appConfig.resolveRealFile(getContext(), filePath);
                if (!realFile.exists()) {
                    _rst.put("errMsg", String.format("fail no such file or directory, open %s", filePath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                if (realFile.isDirectory()) {
                    _rst.put("errMsg", String.format("fail illegal operation on a directory, open %s", filePath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                if (!realFile.canWrite()) {
                    _rst.put("errMsg", String.format("fail permission denied, open %s", filePath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }

                // Only the listed names are accepted, compared case-insensitively; any other name
                // fails before the file is touched.
                if (!TextUtils.isEmpty(encoding)) {
                    if (!encoding.equalsIgnoreCase("ascii")
                            && !encoding.equalsIgnoreCase("base64")
                            && !encoding.equalsIgnoreCase("binary")
                            && !encoding.equalsIgnoreCase("hex")
                            && !encoding.equalsIgnoreCase("ucs2")
                            && !encoding.equalsIgnoreCase("ucs-2")
                            && !encoding.equalsIgnoreCase("utf16le")
                            && !encoding.equalsIgnoreCase("utf-16le")
                            && !encoding.equalsIgnoreCase("utf-8")
                            && !encoding.equalsIgnoreCase("utf8")
                            && !encoding.equalsIgnoreCase("latin1")) {
                        _rst.put("fail", String.format("file encoding is not support %s, open %s", encoding, filePath));
                        callback.onResult(packageResultData(subscribeId, 1, _rst));
                        return;
                    }

                    // Aliases are folded into Java charset names: ucs2, ucs-2 and utf16le become
                    // utf-16le, and binary becomes ascii. utf-16le, utf-8, utf8, ascii and latin1
                    // pass through with their original spelling.
                    if (encoding.equalsIgnoreCase("ucs2")
                            || encoding.equalsIgnoreCase("ucs-2")
                            || encoding.equalsIgnoreCase("utf16le")) {
                        encoding = "utf-16le";
                    } else if (encoding.equalsIgnoreCase("binary")) {
                        encoding = "ascii";
                    }
                }

                // base64 and hex payloads are turned into raw bytes here. For every other encoding
                // bytes stays null and data is written as text in that charset.
                byte[] bytes = null;
                if ("base64".equalsIgnoreCase(encoding)) {
                    bytes = Base64.decode(data, Base64.NO_WRAP);
                } else if ("hex".equalsIgnoreCase(encoding)) {
                    bytes = StringUtil.fromHex(data);
                }
                try {
                    if (bytes != null ) {
                        // Re-wrapping the bytes as ISO-8859-1 maps each byte value 0–255 to
                        // exactly one char, so encoding the string back in that charset gives the
                        // same bytes. For example, hex "48ff" gives bytes 0x48,0xFF, the chars
                        // U+0048 and U+00FF, and those two bytes again.
                        data = new String(bytes, "iso-8859-1");
                        encoding = "iso-8859-1";
                    }
                } catch (UnsupportedEncodingException e) {
                    _rst.put("errMsg", String.format("fail to decode data with encoding %s", encoding));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                // The final true asks FileUtil.write to append, while writeFile passes false to
                // the same call. The returned boolean is the only success signal, and a failed
                // write carries no errMsg.
                if (FileUtil.write(realFile.getAbsolutePath(), data, encoding, true)) {
                    callback.onResult(packageResultData(subscribeId, 0, null));
                } else {
                    callback.onResult(packageResultData(subscribeId, 1, null));
                }
            }
        } catch (JSONException e) {
            // Reached only for malformed actionData or a failing put; the caller gets status 1
            // without a message.
            callback.onResult(packageResultData(subscribeId, 1, null));
            e.printStackTrace();
        }
    }


    /**
     * 判断文件/目录是否存在
     *
     */
    public void access(String subscribeId, String actionData, IApiCallback callback) {
        // This handler tests only existence: a path that exists but cannot be read or written
        // still reports status 0.
        JSONObject _rst = new JSONObject();
        try {
            if (IsNotValidateContext()) {
                _rst.put("errMsg", "context is null or destroy");
                callback.onResult(packageResultData(subscribeId, 1, _rst));
            } else {
                JSONObject dataObject = new JSONObject(actionData);
                String path = dataObject.optString("path");
                if (TextUtils.isEmpty(path)) {
                    _rst.put("errMsg", "path is not set");
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                // The script-side path is mapped to a device File by the shared app config before
                // any check is made on it.
                File file = _appConfig.resolveRealFile(getContext(), path);
                if (!file.exists()) {
                    _rst.put("errMsg", String.format("fail no such file or directory %s", path));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                callback.onResult(packageResultData(subscribeId, 0, null));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(packageResultData(subscribeId, 1, null));
        }
    }

    /**
     * 复制文件
     *
     */
    public void copyFile(String subscribeId, String actionData, IApiCallback callback) {
        JSONObject _rst = new JSONObject();
        try {
            if (IsNotValidateContext()) {
                _rst.put("errMsg", "context is null or destroy");
                callback.onResult(packageResultData(subscribeId, 1, _rst));
            } else {
                JSONObject dataObject = new JSONObject(actionData);
                // Both paths are required, and each missing one gets its own message naming the
                // field.
                String srcPath = dataObject.optString("srcPath");
                String destPath = dataObject.optString("destPath");
                if (TextUtils.isEmpty(srcPath)) {
                    _rst.put("errMsg", "srcPath is not set");
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                if (TextUtils.isEmpty(destPath)) {
                    _rst.put("errMsg", "destPath is not set");
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                // The source is checked only for existence, so whether a directory can be copied
                // is left to FileUtil.copyFile.
                File src = _appConfig.resolveRealFile(getContext(), srcPath);
                if (!src.exists()) {
                    _rst.put("errMsg", String.format("fail no such file or directory, copyFile %s -> %s", srcPath, destPath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                File dst = _appConfig.resolveRealFile(getContext(), destPath);
                // The destination directory is not created. Its parent must already exist, and the
                // message is the same as for a missing source, naming both script paths.
                File dstParent = dst.getParentFile();
                if (!dstParent.exists()) {
                    _rst.put("errMsg", String.format("fail no such file or directory, copyFile %s -> %s", srcPath, destPath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                // The destination's parent must be writable, and an existing destination must also
                // be writable because the copy targets it.
                if (!dstParent.canWrite() || (dst.exists() && !dst.canWrite())) {
                    _rst.put("fail", String.format("fail permission denied, copyFile %s -> %s", srcPath, destPath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                // The copy is made by absolute path. The returned flag alone decides the status,
                // and a failed copy carries no errMsg.
                boolean success = FileUtil.copyFile(src.getAbsolutePath(), dst.getAbsolutePath());
                if (success) {
                    callback.onResult(packageResultData(subscribeId, 0, null));
                } else {
                    callback.onResult(packageResultData(subscribeId, 1, null));
                }
            }

        } catch (JSONException e) {
            callback.onResult(packageResultData(subscribeId, 1, null));
            e.printStackTrace();
        }

    }


    /**
     * 获取文件大小
     *
     */
    public void getFileInfo(String subscribeId, String actionData, IApiCallback callback) {
        JSONObject _rst = new JSONObject();
        try {
            if (IsNotValidateContext()) {
                _rst.put("errMsg", "context is null or destroy");
                callback.onResult(packageResultData(subscribeId, 1, _rst));
            } else {
                JSONObject dataObject = new JSONObject(actionData);
                String filePath = dataObject.optString("filePath");
                if (TextUtils.isEmpty(filePath)) {
                    _rst.put("errMsg", String.format("filePath is not set"));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                // Existence is the only check, so a directory is also accepted, and its size is
                // whatever FileUtil.getFileSize returns for it.
                File realFile = _appConfig.resolveRealFile(getContext(), filePath);
                if (!realFile.exists()) {
                    _rst.put("errMsg", String.format("fail file not exit %s", filePath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                // The size is the only field in the success payload.
                _rst.put("size", FileUtil.getFileSize(realFile.getAbsolutePath()));
                callback.onResult(packageResultData(subscribeId, 0, _rst));
            }

        } catch (JSONException e) {
            callback.onResult(packageResultData(subscribeId, 1, null));
            e.printStackTrace();
        }

    }

    /**
     * 遍历所有的文件
     *
     */
    public void getSavedFileList(String subscribeId, String actionData, IApiCallback callback) {
        // The tree under storePath is scanned before the context check, and actionData is never
        // read by this handler.
        ArrayList<FileUtil.FileInfo> files = FileUtil.getAllFiles(new File(storePath), storePath, true);
        JSONObject _rst = new JSONObject();
        try {
            if (IsNotValidateContext()) {
                _rst.put("errMsg", "context is null or destroy");
                callback.onResult(packageResultData(subscribeId, 1, _rst));
            } else {
                JSONArray fileList = new JSONArray();
                // A null or empty scan yields an empty fileList array rather than an error.
                if (files != null && files.size() > 0) {
                    for (int i = 0; i < files.size(); i++) {
                        FileUtil.FileInfo fileInfo = files.get(i);
                        // Each FileInfo is serialised by Gson to a string and parsed back into an
                        // org.json object so that its fields can be edited; a new Gson is built
                        // for every entry.
                        String jsonVal = new Gson().toJson(fileInfo);
                        JSONObject lv = new JSONObject(jsonVal);
                        lv.put("filePath", String.format("%s%s", "wdfile://", lv.getString("filePath")));
                        fileList.put(lv);
                    }
                }
                _rst.put("fileList", fileList);
                callback.onResult(packageResultData(subscribeId, 0, _rst));
            }

        } catch (JSONException e) {
            callback.onResult(packageResultData(subscribeId, 1, null));
            e.printStackTrace();
        }

    }

    /**
     * 创建文件夹
     *
     */
    public void mkdir(String subscribeId, String actionData, IApiCallback callback) {
        JSONObject _rst = new JSONObject();
        try {
            if (IsNotValidateContext()) {
                _rst.put("errMsg", "context is null or destroy");
                callback.onResult(packageResultData(subscribeId, 1, _rst));
            } else {
                JSONObject dataObject = new JSONObject(actionData);
                String dirPath = dataObject.optString("dirPath");
                // recursive defaults to false and decides whether a missing parent is allowed.
                boolean recursive = dataObject.optBoolean("recursive", false);
                if (TextUtils.isEmpty(dirPath)) {
                    _rst.put("errMsg", String.format("dirPath is not set"));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                File realFile = _appConfig.resolveRealFile(getContext(), dirPath);
                // Any existing entry at dirPath, whether a file or a directory, is a failure, so
                // calling mkdir twice fails the second time.
                if (realFile.exists()) {
                    _rst.put("errMsg", String.format("fail file already exists %s", dirPath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                File fileParent = realFile.getParentFile();
                // Without recursive the immediate parent must exist. The message names only the
                // parent's last segment: for dirPath a/b/c with a/b missing, it reports "b".
                if (!recursive) {
                    if (!fileParent.exists()) {
                        _rst.put("errMsg", String.format("fail no such file or directory %s", fileParent.getName()));
                        callback.onResult(packageResultData(subscribeId, 1, _rst));
                        return;
                    }
                }

                // Write permission is checked only when the parent exists. With recursive and a
                // missing parent, no permission check happens here and FileUtil.createDir's result
                // decides.
                if (fileParent.exists() && !fileParent.canWrite()) {
                    _rst.put("errMsg", String.format("fail permission denied, open %s", dirPath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }


                // The recursive flag is not passed on, so whether missing ancestors get created is
                // up to FileUtil.createDir.
                boolean success = FileUtil.createDir(realFile);
                if (success) {
                    callback.onResult(packageResultData(subscribeId, 0, null));
                } else {
                    callback.onResult(packageResultData(subscribeId, 1, null));
                }
            }

        } catch (JSONException e) {
            callback.onResult(packageResultData(subscribeId, 1, null));
            e.printStackTrace();
        }

    }


    /**
     * 读取文件内容，
     * 如果无指定访问这个文件权限则报错；
     *
     */
    public void readFile(String subscribeId, String actionData, IApiCallback callback) {
        JSONObject result = new JSONObject();
        try {
            if (IsNotValidateContext()) {
                result.put("errMsg", "context is null or destroy");
                callback.onResult(packageResultData(subscribeId, 1, result));
            } else {
                JSONObject json = new JSONObject(actionData);
                String filePath   = json.optString("filePath");
                // With no encoding, the bytes come back as base64 together with a base64 flag, a
                // choice made in respondWithData.
                String encoding   = json.optString("encoding");

                if (TextUtils.isEmpty(filePath)) {
                    result.put("errMsg", String.format("filePath is not set"));
                    callback.onResult(packageResultData(subscribeId, 1, result));
                    return;
                }
                // resolveRealFile may return null here, and that case is treated as a possible
                // remote file instead of a missing one.
                File file = _appConfig.resolveRealFile(getContext(), filePath);
                String httpUrl = null;
                if (file == null) {
                    // Only in sdk mode 1 is the path re-resolved as a string. It is accepted when
                    // it starts with http, which also matches https. In other modes httpUrl stays
                    // null and the local branch below runs.
                    if (_appConfig.getSdkMode() == 1) {
                        httpUrl = _appConfig.resolveRealPath(getContext(), filePath);
                        if(!httpUrl.startsWith("http")) {
                            result.put("errMsg", String.format("fail no such file or directory, open %s", filePath));
                            callback.onResult(packageResultData(subscribeId, 1, result));
                            return;
                        }
                    }
                } else {
                    // A local file must exist and be readable. These are the only checks on it
                    // before its raw content is read.
                    if (!file.exists()) {
                        result.put("errMsg", String.format("fail no such file or directory, open %s", filePath));
                        callback.onResult(packageResultData(subscribeId, 1, result));
                        return;
                    }
                    if (!file.canRead()) {
                        result.put("errMsg", String.format("fail permission denied, open %s", filePath));
                        callback.onResult(packageResultData(subscribeId, 1, result));
                        return;
                    }

                }
                // The same whitelist and aliases as appendFile; the normalised name is what
                // respondWithData later uses to turn bytes into text.
                if (!TextUtils.isEmpty(encoding)) {
                    if (!encoding.equalsIgnoreCase("ascii")
                            && !encoding.equalsIgnoreCase("base64")
                            && !encoding.equalsIgnoreCase("binary")
                            && !encoding.equalsIgnoreCase("hex")
                            && !encoding.equalsIgnoreCase("ucs2")
                            && !encoding.equalsIgnoreCase("ucs-2")
                            && !encoding.equalsIgnoreCase("utf16le")
                            && !encoding.equalsIgnoreCase("utf-16le")
                            && !encoding.equalsIgnoreCase("utf-8")
                            && !encoding.equalsIgnoreCase("utf8")
                            && !encoding.equalsIgnoreCase("latin1")) {

                        result.put("errMsg", String.format("file encoding is not support %s, open %s", encoding, filePath));
                        callback.onResult(packageResultData(subscribeId, 1, result));
                        return;
                    }

                    if (encoding.equalsIgnoreCase("ucs2")
                            || encoding.equalsIgnoreCase("ucs-2")
                            || encoding.equalsIgnoreCase("utf16le")) {
                        encoding = "utf-16le";
                    } else if (encoding.equalsIgnoreCase("binary")) {
                        encoding = "ascii";
                    }
                }

                // An empty httpUrl means the local branch: the whole file is read into memory and
                // answered through respondWithData.
                if (TextUtils.isEmpty(httpUrl)) {
                    byte[] data = FileUtil.readRawContent(file);
                    respondWithData(data, encoding, subscribeId, callback);
                } else {
                    // Copied into an effectively final local so the anonymous callback can capture
                    // it, since encoding was reassigned above.
                    String finalEncoding  = encoding;
                    Request request = new Request.Builder().url(httpUrl).build();
                    // The request goes to OkHttpUtil.downLoadFile and this method returns at once;
                    // one of the two callbacks answers later.
                    OkHttpUtil.downLoadFile(request, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Reports the exception text, or a fixed message when no exception was
                            // given, directly from the failure callback.
                            try {
                                String msg = "download onFailure";
                                if (e != null) {
                                    msg = e.getMessage();
                                }
                                result.put("errMsg", msg);
                                callback.onResult(packageResultData(subscribeId, 1, result));
                            } catch (JSONException jsonException) {
                                callback.onResult(packageResultData(subscribeId, 1, null));
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            InputStream is = null;
                            try {
                                is = response.body().byteStream();
                                ByteArrayOutputStream os = new ByteArrayOutputStream();
                                // The body is read in 4096-byte chunks (1024 << 2) until read
                                // returns -1, so the whole response is held in memory before
                                // encoding.
                                byte[] buff = new byte[1024 << 2];
                                int len = 0;
                                while ((len = is.read(buff)) >= 0) {
                                    os.write(buff, 0, len);
                                }
                                os.flush();
                                // respondWithData moves delivery to the main thread if this
                                // callback runs on another thread.
                                respondWithData(os.toByteArray(), finalEncoding, subscribeId, callback);
                            } catch (IOException e) {
                                // An I/O error while streaming gives status 1 without a message.
                                callback.onResult(packageResultData(subscribeId, 1, null));
                            } finally {
                                // The input stream is closed on every path. os is a
                                // ByteArrayOutputStream, and closing one has no effect.
                                IOUtil.closeAll(is);
                            }
                        }
                    });
                }
            }

        } catch (Exception e) {
            // Every exception type is caught here, not only JSON ones. Exceptions thrown later
            // inside the download callbacks are outside this try and are not caught here.
            callback.onResult(packageResultData(subscribeId, 1, null));
            e.printStackTrace();
        }

    }

    // Returns, under files, the entry names FileUtil.readdir gives for a directory. The path must
    // exist, be a directory and be readable, checked in that order.
    public void readdir(String subscribeId, String actionData, IApiCallback callback) {
        JSONObject _rst = new JSONObject();
        try {
            if (IsNotValidateContext()) {
                _rst.put("errMsg", "context is null or destroy");
                callback.onResult(packageResultData(subscribeId, 1, _rst));
            } else {
                JSONObject dataObject = new JSONObject(actionData);
                String dirPath = dataObject.optString("dirPath");
                if (TextUtils.isEmpty(dirPath)) {
                    _rst.put("errMsg", String.format("dirPath is not set"));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                File realFile = _appConfig.resolveRealFile(getContext(), dirPath);
                if (!realFile.exists()) {
                    _rst.put("errMsg", String.format("fail no such file or directory %s", dirPath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                if (!realFile.isDirectory()) {
                    _rst.put("errMsg", String.format("fail not a directory %s", dirPath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                if (!realFile.canRead()) {
                    _rst.put("errMsg", String.format("fail permission denied, open %s", dirPath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                String parent = realFile.getAbsolutePath();
                // The prefix handed to FileUtil.readdir always ends in a slash, so /data/x becomes
                // /data/x/; stat passes its path without adding one.
                if (!parent.endsWith("/")) parent += "/";
                List<String> files = FileUtil.readdir(realFile, parent, false);
                JSONArray fileList = new JSONArray();
                // Names are copied in the order FileUtil.readdir returned them, and an empty list
                // gives an empty array.
                for (String str:files) {
                    fileList.put(str);
                }
                _rst.put("files", fileList);
                callback.onResult(packageResultData(subscribeId, 0, _rst));
            }

        } catch (JSONException e) {
            callback.onResult(packageResultData(subscribeId, 1, null));
            e.printStackTrace();
        }
    }

    /**
     * 删除沙盒下的文件
     *
     */
    public void removeSavedFile(String subscribeId, String actionData, IApiCallback callback) {
        JSONObject _rst = new JSONObject();
        try {
            if (IsNotValidateContext()) {
                _rst.put("errMsg", "context is null or destroy");
                callback.onResult(packageResultData(subscribeId, 1, _rst));
            } else {
                JSONObject dataObject = new JSONObject(actionData);
                String filePath = dataObject.optString("filePath");
                if (TextUtils.isEmpty(filePath)) {
                    _rst.put("errMsg", String.format("filePath is not set"));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                // Any existing path is accepted, including a directory; what happens to a
                // directory is up to FileUtil.deleteFile.
                File realFile = _appConfig.resolveRealFile(getContext(), filePath);
                if (!realFile.exists()) {
                    _rst.put("errMsg", String.format("fail no such file %s", filePath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                // The delete result is not inspected, so status 0 is sent as soon as the call
                // returns.
                FileUtil.deleteFile(realFile.getAbsolutePath());
                callback.onResult(packageResultData(subscribeId, 0, null));
            }

        } catch (JSONException e) {
            callback.onResult(packageResultData(subscribeId, 1, null));
            e.printStackTrace();
        }
    }

    /**
     * 重命名文件
     *
     */
    public void rename(String subscribeId, String actionData, IApiCallback callback) {
        JSONObject _rst = new JSONObject();
        try {
            if (IsNotValidateContext()) {
                _rst.put("errMsg", "context is null or destroy");
                callback.onResult(packageResultData(subscribeId, 1, _rst));
            } else {
                JSONObject dataObject = new JSONObject(actionData);
                String oldPath = dataObject.optString("oldPath");
                String newPath = dataObject.optString("newPath");
                if (TextUtils.isEmpty(oldPath)) {
                    _rst.put("errMsg", String.format("oldPath is not set"));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                if (TextUtils.isEmpty(newPath)) {
                    _rst.put("errMsg", String.format("newPath is not set"));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                // Both paths are resolved before any check. The new path's parent must exist,
                // while the new path itself may or may not exist.
                File oldFile = _appConfig.resolveRealFile(getContext(), oldPath);
                File newFile = _appConfig.resolveRealFile(getContext(), newPath);
                File newFileParent = newFile.getParentFile();

                // A missing source and a missing destination folder share one message that names
                // both script paths.
                if (!oldFile.exists() || !newFileParent.exists()) {
                    _rst.put("errMsg", String.format("fail no such file or directory, rename %s -> %s", oldPath, newPath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                // Renaming needs write access on the source and on the destination's parent
                // directory.
                if (!oldFile.canWrite() || !newFileParent.canWrite()) {
                    _rst.put("errMsg", String.format("fail permission denied, rename %s -> %s", oldPath, newPath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                // The outcome of FileUtil.renameFile is not checked; success is reported once it
                // returns.
                FileUtil.renameFile(oldFile.getAbsolutePath(), newFile.getAbsolutePath());
                callback.onResult(packageResultData(subscribeId, 0, null));
            }

        } catch (JSONException e) {
            callback.onResult(packageResultData(subscribeId, 1, null));
            e.printStackTrace();
        }
    }

    /**
     * 解析文件路径，获取真实文件所在链接
     *
     */
    public void resolveUrl(String subscribeId, String actionData, IApiCallback callback) {
        JSONObject _rst = new JSONObject();
        try {
            if (IsNotValidateContext()) {
                _rst.put("errMsg", "context is null or destroy");
                callback.onResult(packageResultData(subscribeId, 1, _rst));
            } else {
                JSONObject json = new JSONObject(actionData);
                String filePath = json.optString("filePath");
                if (TextUtils.isEmpty(filePath)) {
                    _rst.put("errMsg", String.format("filePath is not set"));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                // No existence check is made. The result is whatever resolveRealPathUrl maps the
                // path to, returned under url.
                String filePathUrl = _appConfig.resolveRealPathUrl(getContext(), filePath);
                _rst.put("url", filePathUrl);
                callback.onResult(packageResultData(subscribeId, 0, _rst));
            }
        } catch (JSONException e) {
            callback.onResult(packageResultData(subscribeId, 1, null));
            e.printStackTrace();
        }
    }

    /**
     * 删除文件夹,recursive默认false
     * 支持删除非空文件夹
     *
     */
    public void rmdir(String subscribeId, String actionData, IApiCallback callback) {
        JSONObject _rst = new JSONObject();
        try {
            if (IsNotValidateContext()) {
                _rst.put("errMsg", "context is null or destroy");
                callback.onResult(packageResultData(subscribeId, 1, _rst));
            } else {
                JSONObject dataObject = new JSONObject(actionData);
                String dirPath = dataObject.optString("dirPath");
                // recursive defaults to false; only when it is true is a non-empty directory
                // accepted.
                boolean recursive = dataObject.optBoolean("recursive", false);
                if (TextUtils.isEmpty(dirPath)) {
                    _rst.put("errMsg", String.format("dirPath is not set"));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                File realFile = _appConfig.resolveRealFile(getContext(), dirPath);
                // Regular files get the same no-such-file message as a missing path, so only
                // existing directories pass this point.
                if (!realFile.exists() || realFile.isFile()) {
                    _rst.put("errMsg", String.format("fail no such file or directory %s", dirPath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                if (!realFile.canWrite()) {
                    _rst.put("errMsg", String.format("fail permission denied, open %s", dirPath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }

                // list() is called twice and returns null when the entry cannot be listed. A null
                // result counts as empty, so the non-recursive case blocks only when at least one
                // entry is seen.
                if (!recursive && realFile.list() != null && realFile.list().length > 0) {
                    _rst.put("errMsg", String.format("fail directory not empty %s", dirPath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                // FileUtil.rmdir receives the recursive flag. Its outcome is not checked, and
                // status 0 follows.
                FileUtil.rmdir(realFile, recursive);
                callback.onResult(packageResultData(subscribeId, 0, null));
            }

        } catch (JSONException e) {
            callback.onResult(packageResultData(subscribeId, 1, null));
            e.printStackTrace();
        }
    }

    /**
     * 保存文件
     *
     */
    public void saveFile(String subscribeId, String actionData, IApiCallback callback) {
        JSONObject _rst = new JSONObject();
        try {
            if (IsNotValidateContext()) {
                _rst.put("errMsg", "context is null or destroy");
                callback.onResult(packageResultData(subscribeId, 1, _rst));
            } else {
                JSONObject dataObject = new JSONObject(actionData);
                // tempFilePath is required and filePath is optional.
                String tempFilePath = dataObject.optString("tempFilePath");
                String filePath = dataObject.optString("filePath");

                if (TextUtils.isEmpty(tempFilePath)) {
                    _rst.put("errMsg", String.format("filePath is not set"));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }

                File tempFile = _appConfig.resolveRealFile(getContext(), tempFilePath);
                if (!tempFile.exists()) {
                    _rst.put("errMsg", String.format("fail tempFilePath file not exist"));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }

                String fileRealPath;
                // Without a filePath the file keeps its own name, which is resolved again as a
                // script path. A temp file named tmp_1.png is moved to wherever tmp_1.png
                // resolves.
                if (TextUtils.isEmpty(filePath)) {
                    fileRealPath = tempFile.getName();
                } else {
                    fileRealPath = filePath;
                }
                File file = _appConfig.resolveRealFile(getContext(), fileRealPath);
                // The destination folder must already exist and be writable. Errors name it by its
                // absolute device path, not by the script path.
                File fileParent = file.getParentFile();
                if (!fileParent.exists()) {
                    _rst.put("errMsg", String.format("fail no such file or directory %s", fileParent.getAbsolutePath()));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }

                if (!fileParent.canWrite()) {
                    _rst.put("errMsg", String.format("fail permission denied, open %s", fileParent.getAbsolutePath()));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                // The temp file is handed to FileUtil.renameFile as the source, so it is moved
                // rather than copied; the returned value is not checked.
                FileUtil.renameFile(tempFile.getAbsolutePath(), file.getAbsolutePath());
                callback.onResult(packageResultData(subscribeId, 0, null));
            }

        } catch (JSONException e) {
            callback.onResult(packageResultData(subscribeId, 1, null));
            e.printStackTrace();
        }
    }


    /**
     * 获取文件、目录的状态，可递归获取子目录
     *
     */
    public void stat(String subscribeId, String actionData, IApiCallback callback) {
        JSONObject _rst = new JSONObject();
        try {
            if (IsNotValidateContext()) {
                _rst.put("errMsg", "context is null or destroy");
                callback.onResult(packageResultData(subscribeId, 1, _rst));
            } else {
                // Zeroed defaults go into the result first, so even early-failure payloads carry a
                // stats object with every field at 0.
                JSONObject _stats = new JSONObject();
                _stats.put("mode", 0);
                _stats.put("size", 0);
                _stats.put("dev", 0);
                _stats.put("lastAccessedTime", 0);
                _stats.put("lastModifiedTime", 0);
                _rst.put("stats", _stats);
                JSONObject dataObject = new JSONObject(actionData);
                String path = dataObject.optString("path");
                // recursive matters only for directories; for a regular file it is ignored.
                boolean recursive = dataObject.optBoolean("recursive", false);
                if (TextUtils.isEmpty(path)) {
                    _rst.put("errMsg", String.format("path is not set"));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                File file = _appConfig.resolveRealFile(getContext(), path);
                if (!file.exists()) {
                    _rst.put("errMsg", String.format("fail no such file or directory %s", path));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                if (!file.canRead()) {
                    _rst.put("errMsg", String.format("fail permission denied, open %s", path));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                // There are three result shapes. A recursive directory replaces stats with an
                // object keyed by entry name. A plain directory fills stats with directory values.
                // A file fills it with file values and its size.
                if (file.isDirectory()) {
                    if (recursive) {
                        JSONObject _stat_files = new JSONObject();
                        // Putting the same key replaces the zeroed defaults with the per-entry
                        // map, which stays empty if the directory has no entries.
                        _rst.put("stats", _stat_files);
                        String parent = file.getAbsolutePath();
                        // Each name returned by FileUtil.readdir is resolved against the directory
                        // with new File(file, f) and is also used unchanged as the key.
                        List<String> files = FileUtil.readdir(file, parent, true);
                        for (String f: files) {
                            JSONObject _file_stat = new JSONObject();
                            File _file = new File(file, f);
                            if (_file.isDirectory()) {
                                // Directory entries get mode 262144 (256 * 1024) and size 0. Files
                                // get 1048576 (256 * 4 * 1024) and their real size, so callers can
                                // tell the two apart by mode.
                                _file_stat.put("mode", 256 * 1024);
                                _file_stat.put("size", 0);
                            } else {
                                _file_stat.put("mode", 256 * 4 * 1024);
                                _file_stat.put("size", FileUtil.getFileSize(_file.getAbsolutePath()));
                            }
                            _file_stat.put("dev", 0);
                            // Both times come from lastModified, converted from milliseconds to
                            // whole seconds by integer division, so 1999 ms becomes 1. No separate
                            // access time is read.
                            _file_stat.put("lastAccessedTime", _file.lastModified() / 1000);
                            _file_stat.put("lastModifiedTime", _file.lastModified() / 1000);
                            _stat_files.put(f, _file_stat);
                        }
                    } else {
                        // A non-recursive directory gets the same directory mode and zero size as
                        // in the per-entry case, stored in the top-level stats.
                        _stats.put("mode", 256 * 1024);
                        _stats.put("size", 0);
                        _stats.put("dev", 0);
                        _stats.put("lastAccessedTime", file.lastModified() / 1000);
                        _stats.put("lastModifiedTime", file.lastModified() / 1000);
                    }
                } else {
                    // A regular file uses the file mode and the byte count from
                    // FileUtil.getFileSize.
                    _stats.put("mode", 256 * 4 * 1024);
                    _stats.put("size", FileUtil.getFileSize(file.getAbsolutePath()));
                    _stats.put("dev", 0);
                    _stats.put("lastAccessedTime", file.lastModified() / 1000);
                    _stats.put("lastModifiedTime", file.lastModified() / 1000);
                }
                callback.onResult(packageResultData(subscribeId, 0, _rst));
            }

        } catch (JSONException e) {
            // A JSON error here still returns the partial result, which holds the zeroed stats if
            // they were added before the failure.
            callback.onResult(packageResultData(subscribeId, 1, _rst));
            e.printStackTrace();
        }
    }

    /**
     * 删除文件，不能用于删除目录
     *
     */
    public void unlink(String subscribeId, String actionData, IApiCallback callback) {
        JSONObject _rst = new JSONObject();
        try {
            if (IsNotValidateContext()) {
                _rst.put("errMsg", "context is null or destroy");
                callback.onResult(packageResultData(subscribeId, 1, _rst));
            } else {
                JSONObject dataObject = new JSONObject(actionData);
                String filePath = dataObject.optString("filePath");
                if (TextUtils.isEmpty(filePath)) {
                    _rst.put("errMsg", String.format("filePath is not set"));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                File file = _appConfig.resolveRealFile(getContext(), filePath);
                if (!file.exists()) {
                    _rst.put("errMsg", String.format("fail no such file or directory %s", filePath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                // Directories are refused with an operation-not-permitted message; rmdir is the
                // handler that removes them.
                if (file.isDirectory()) {
                    _rst.put("errMsg", String.format("fail operation not permitted, unlink %s", filePath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                if (!file.canWrite()) {
                    _rst.put("errMsg", String.format("fail permission denied, open %s", filePath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                // Deletion uses File.delete directly, and its boolean decides the status.
                boolean success = file.delete();
                if (success) {
                    callback.onResult(packageResultData(subscribeId, 0, null));
                } else {
                    callback.onResult(packageResultData(subscribeId, 1, null));
                }
            }

        } catch (JSONException e) {
            callback.onResult(packageResultData(subscribeId, 1, null));
            e.printStackTrace();
        }

    }

    /**
     * 解压
     *
     */
    public void unzip(String subscribeId, String actionData, IApiCallback callback) {
        JSONObject _rst = new JSONObject();
        try {
            if (IsNotValidateContext()) {
                _rst.put("errMsg", "context is null or destroy");
                callback.onResult(packageResultData(subscribeId, 1, _rst));
            } else {
                JSONObject dataObject = new JSONObject(actionData);
                String zipFilePath = dataObject.optString("zipFilePath");
                // Both the archive path and the destination path are required.
                String targetPath = dataObject.optString("targetPath");
                if (TextUtils.isEmpty(zipFilePath)) {
                    _rst.put("errMsg", String.format("zipFilePath is not set"));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                if (TextUtils.isEmpty(targetPath)) {
                    _rst.put("errMsg", String.format("targetPath is not set"));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }

                File zipFile = _appConfig.resolveRealFile(getContext(), zipFilePath);
                if (!zipFile.exists()) {
                    _rst.put("errMsg", String.format("fail no such file or directory, unzip %s", zipFilePath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }

                // The destination must already exist. File.canWrite returns false for a missing
                // path, so a missing target is reported as permission denied.
                File targetFile = _appConfig.resolveRealFile(getContext(), targetPath);
                if (!targetFile.canWrite()) {
                    _rst.put("errMsg", String.format("fail permission denied, unzip %s", targetPath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                // The first attempt uses the two-argument ZipUtil.unzipFile. On Android N (API 24)
                // and later, a failed attempt is retried with the charset name gbk.
                boolean success = ZipUtil.unzipFile(zipFile.getAbsolutePath(), targetFile.getAbsolutePath());
                if (!success && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    success = ZipUtil.unzipFile(zipFile.getAbsolutePath(), targetFile.getAbsolutePath(), "gbk");
                }
                // Status is 0 only if one of the attempts succeeded, and a failure carries no
                // errMsg.
                callback.onResult(packageResultData(subscribeId, !success ? 1 : 0, null));
            }

        } catch (JSONException e) {
            callback.onResult(packageResultData(subscribeId, 1, null));
            e.printStackTrace();
        }

    }


    /**
     * 向文件中写入内容
     *
     */
    public void writeFile(String subscribeId, String actionData, IApiCallback callback) {
        JSONObject _rst = new JSONObject();
        try {
            if (IsNotValidateContext()) {
                _rst.put("errMsg", "context is null or destroy");
                callback.onResult(packageResultData(subscribeId, 1, _rst));
            } else {
                JSONObject dataObject = new JSONObject(actionData);
                String filePath = dataObject.optString("filePath");
                String data = dataObject.optString("data");
                // There is no default here: a missing encoding key gives an empty string, which
                // skips the whitelist and reaches FileUtil.write unchanged.
                String encoding = dataObject.optString("encoding");
                if (TextUtils.isEmpty(filePath)) {
                    _rst.put("errMsg", String.format("filePath is not set"));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                if (TextUtils.isEmpty(data)) {
                    _rst.put("errMsg", String.format("data is not set"));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                File realFile = _appConfig.resolveRealFile(getContext(), filePath);
                File fileParent = realFile.getParentFile();
                if (!fileParent.exists()) {
                    // Missing parent directories are created. Any Throwable from mkdirs is
                    // swallowed, and the existence check right after decides whether creation
                    // worked.
                    try {
                        fileParent.mkdirs();
                    } catch (Throwable thr) {

                    }
                }
                if (!fileParent.exists()) {
                    _rst.put("errMsg", String.format("fail no such file or directory, open %s", filePath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                // An existing parent that is not a directory blocks the write.
                if (!fileParent.isDirectory()) {
                    _rst.put("errMsg", String.format("fail illegal operation on a directory, open %s", filePath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }

                // The parent must be writable, and so must the target if it already exists; a
                // missing target is allowed.
                if (!fileParent.canWrite() || (realFile.exists() && !realFile.canWrite())) {
                    _rst.put("errMsg", String.format("fail permission denied, open %s", filePath));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }

                if (!TextUtils.isEmpty(encoding)) {
                    if (!encoding.equalsIgnoreCase("ascii")
                            && !encoding.equalsIgnoreCase("base64")
                            && !encoding.equalsIgnoreCase("binary")
                            && !encoding.equalsIgnoreCase("hex")
                            && !encoding.equalsIgnoreCase("ucs2")
                            && !encoding.equalsIgnoreCase("ucs-2")
                            && !encoding.equalsIgnoreCase("utf16le")
                            && !encoding.equalsIgnoreCase("utf-16le")
                            && !encoding.equalsIgnoreCase("utf-8")
                            && !encoding.equalsIgnoreCase("utf8")
                            && !encoding.equalsIgnoreCase("latin1")) {
                        _rst.put("errMsg", String.format("file encoding is not support %s, open %s", encoding, filePath));
                        callback.onResult(packageResultData(subscribeId, 1, _rst));
                        return;
                    }

                    if (encoding.equalsIgnoreCase("ucs2")
                            || encoding.equalsIgnoreCase("ucs-2")
                            || encoding.equalsIgnoreCase("utf16le")) {
                        encoding = "utf-16le";
                    } else if (encoding.equalsIgnoreCase("binary")) {
                        encoding = "ascii";
                    }
                }

                // The same byte handling as appendFile. For example, base64 "AAE=" decodes to
                // bytes 0x00,0x01, which become the chars U+0000 and U+0001 and are written back
                // as those two bytes.
                byte[] bytes = null;
                if ("base64".equalsIgnoreCase(encoding)) {
                    bytes = Base64.decode(data, Base64.NO_WRAP);
                } else if ("hex".equalsIgnoreCase(encoding)) {
                    bytes = StringUtil.fromHex(data);
                }
                try {
                    if (bytes != null ) {
                        data = new String(bytes, "iso-8859-1");
                        encoding = "iso-8859-1";
                    }
                } catch (UnsupportedEncodingException e) {
                    _rst.put("errMsg", String.format("fail to decode data with encoding %s", encoding));
                    callback.onResult(packageResultData(subscribeId, 1, _rst));
                    return;
                }
                // false replaces existing content instead of appending. The returned flag is the
                // only success signal.
                boolean bSuccess = FileUtil.write(realFile.getAbsolutePath(), data, encoding, false);
                if (!bSuccess) {
                    callback.onResult(packageResultData(subscribeId, 1, null));
                } else {
                    callback.onResult(packageResultData(subscribeId, 0, null));
                }
            }

        } catch (JSONException e) {
            callback.onResult(packageResultData(subscribeId, 1, null));
            e.printStackTrace();
        }
    }

    // Turns raw bytes into response text for readFile's local and download paths and delivers the
    // result on the main thread.
    private void respondWithData(final byte[] data, String encoding,
                                 final String subscribeId, final IApiCallback callback) {
        String content = null;
        try {
            final JSONObject result = new JSONObject();
            // The context is checked again because the download path calls this after the request
            // completes. A stale context ends with status 1 on the current thread.
            if (IsNotValidateContext()) {
                result.put("errMsg", "context is null or destroy");
                callback.onResult(packageResultData(subscribeId, 1, result));
                return;
            }

            // Null data leaves content null, which produces status 1 below.
            if (data != null) {
                // Encodings are matched in order. base64 and hex produce text encodings of the
                // bytes, any other non-empty name is used as a charset to decode them, and an
                // empty name falls back to base64 plus a base64: true flag so the caller knows to
                // decode.
                if ("base64".equalsIgnoreCase(encoding)) {
                    content = Base64.encodeToString(data, Base64.NO_WRAP);
                } else if ("hex".equalsIgnoreCase(encoding)) {
                    content = StringUtil.toHex(data);
                } else if (!TextUtils.isEmpty(encoding)) {
                    // An unknown charset name throws UnsupportedEncodingException, which the catch
                    // below treats as a failure. With utf-16le, the bytes 0x41,0x00 become "A".
                    content = new String(data, encoding);
                } else {
                    content = Base64.encodeToString(data, Base64.NO_WRAP);
                    result.put("base64", true);
                }
            }
            // 不在主线程时切换到主线程回调
            if(content == null) {
                // Comparing Looper.myLooper() with the main looper detects the main thread. Any
                // other thread goes through runOnUiThread.
                if(Looper.myLooper() == Looper.getMainLooper()) {
                    callback.onResult(packageResultData(subscribeId, 1, null));
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(packageResultData(subscribeId, 1, null));
                        }
                    });
                }
            } else {
                result.put("data", content);
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    callback.onResult(packageResultData(subscribeId, 0, result));
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(packageResultData(subscribeId, 0, result));
                        }
                    });
                }
            }
        }catch (Throwable e){
            // Failures from encoding or JSON follow the same thread rule, so the callback also
            // sees errors on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onResult(packageResultData(subscribeId, 1, null));
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(packageResultData(subscribeId, 1, null));
                    }
                });
            }
            e.printStackTrace();
        }
    }

    // The directory captured in the constructor from the app config; getSavedFileList is the only
    // reader.
    private String storePath;
}
