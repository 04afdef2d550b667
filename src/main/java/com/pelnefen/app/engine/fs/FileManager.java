package com.pelnefen.app.engine.fs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.pelnefen.app.engine.bean.SavedFileInfoBean;
import com.pelnefen.app.engine.filesystem.FileResult;
import com.pelnefen.app.engine.interfaces.FileInfoListener;
import com.pelnefen.app.engine.interfaces.RemoveSavedFileListener;
import com.pelnefen.app.engine.interfaces.ResultCallback;
import com.pelnefen.app.engine.interfaces.SavedFileInfoListener;
import com.pelnefen.app.engine.interfaces.SavedFilesCallback;
import com.pelnefen.app.engine.utils.FileNameUtils;
import com.pelnefen.app.engine.utils.JsonParamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The mini app's file system: virtual paths ("wxfile://...") map to the app's own directory
 * (see {@link FileNameUtils}). Everything under it may be read; only the user directory
 * ("wxfile://usr/...") may be written, and saved files live in the store directory.
 */
public class FileManager {
    private final Context context;
    private final String appId;

    public FileManager(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        // the user directory the app is given as env.USER_DATA_PATH is there from the start
        new File(FileNameUtils.getUsrDir(context, appId)).mkdirs();
    }

    private static ReturnObject ok(Map<String, Object> data) {
        return new ReturnObject("ok", data);
    }

    private static ReturnObject fail(String message) {
        return new ReturnObject("fail " + message, null);
    }

    public String getRealPath(String path) {
        return FileNameUtils.toLocalPath(context, appId, path);
    }

    public String getVirtualPath(String localPath) {
        return FileNameUtils.getFilePath(context, appId, localPath);
    }

    public String getStoreDirPath() {
        return FileNameUtils.getStoreDir(context, appId);
    }

    /** The local file of a virtual path, or null when the path is not one. */
    private File resolve(String path) {
        if (!FileNameUtils.isValidFilePath(path)) {
            return null;
        }
        return new File(FileNameUtils.getLocalPath(context, appId, path));
    }

    private boolean isWritable(String path) {
        return path.startsWith(FileNameUtils.SCHEME + FileNameUtils.USR_PREFIX);
    }

    public ReturnObject access(String path) {
        File file = resolve(path);
        if (file == null || !file.exists()) {
            return fail("no such file or directory \"" + path + "\"");
        }
        return ok(null);
    }

    public ReturnObject mkdir(String dirPath) {
        File dir = resolve(dirPath);
        if (dir == null || !isWritable(dirPath)) {
            return fail("permission denied, open \"" + dirPath + "\"");
        }
        if (dir.exists()) {
            return fail("file already exists \"" + dirPath + "\"");
        }
        if (!dir.mkdirs()) {
            return fail("no such file or directory \"" + dirPath + "\"");
        }
        return ok(null);
    }

    public ReturnObject rmdir(String dirPath) {
        File dir = resolve(dirPath);
        if (dir == null || !isWritable(dirPath)) {
            return fail("permission denied, open \"" + dirPath + "\"");
        }
        if (!dir.isDirectory()) {
            return fail("no such file or directory \"" + dirPath + "\"");
        }
        String[] children = dir.list();
        if (children != null && children.length > 0) {
            return fail("directory not empty");
        }
        return dir.delete() ? ok(null) : fail("permission denied, open \"" + dirPath + "\"");
    }

    public ReturnObject readdir(String dirPath) {
        File dir = resolve(dirPath);
        if (dir == null || !dir.isDirectory()) {
            return fail("no such file or directory \"" + dirPath + "\"");
        }
        String[] names = dir.list();
        Map<String, Object> data = new HashMap<>();
        data.put("files", new org.json.JSONArray(java.util.Arrays.asList(names == null ? new String[0] : names)));
        return ok(data);
    }

    public ReturnObject readFile(String filePath, String encoding) {
        File file = resolve(filePath);
        if (file == null || !file.isFile()) {
            return fail("no such file or directory, open \"" + filePath + "\"");
        }
        byte[] bytes;
        try (InputStream in = new FileInputStream(file)) {
            bytes = FileNameUtils.readBytes(in);
        } catch (IOException e) {
            return fail(e.getMessage());
        }
        Map<String, Object> data = new HashMap<>();
        if (TextUtils.isEmpty(encoding)) {
            data.put(JsonParamUtil.NATIVE_BUFFERS, JsonParamUtil.pack("data", bytes));
            return ok(data);
        }
        String text = decode(bytes, encoding);
        if (text == null) {
            return fail("invalid encoding " + encoding);
        }
        data.put("data", text);
        return ok(data);
    }

    public ReturnObject writeFile(String filePath, Object data, String encoding, boolean append) {
        File file = resolve(filePath);
        if (file == null || !isWritable(filePath)) {
            return fail("permission denied, open \"" + filePath + "\"");
        }
        if (append && !file.isFile()) {
            return fail("no such file or directory, open \"" + filePath + "\"");
        }
        File parent = file.getParentFile();
        if (parent == null || !parent.isDirectory()) {
            return fail("no such file or directory, open \"" + filePath + "\"");
        }
        byte[] bytes;
        if (data instanceof byte[]) {
            bytes = (byte[]) data;
        } else {
            bytes = encode(data == null ? "" : String.valueOf(data), encoding);
            if (bytes == null) {
                return fail("invalid encoding " + encoding);
            }
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(bytes);
        } catch (IOException e) {
            return fail(e.getMessage());
        }
        return ok(null);
    }

    public ReturnObject copyFile(String srcPath, String destPath) {
        File src = resolve(srcPath);
        if (src == null || !src.isFile()) {
            return fail("no such file or directory, copyFile \"" + srcPath + "\"");
        }
        File dest = resolve(destPath);
        if (dest == null || !isWritable(destPath)) {
            return fail("permission denied, copyFile \"" + destPath + "\"");
        }
        try {
            copy(src, dest);
        } catch (IOException e) {
            return fail(e.getMessage());
        }
        return ok(null);
    }

    public ReturnObject rename(String oldPath, String newPath) {
        File from = resolve(oldPath);
        if (from == null || !from.exists()) {
            return fail("no such file or directory, rename \"" + oldPath + "\"");
        }
        File to = resolve(newPath);
        if (to == null || !isWritable(newPath) || !isWritable(oldPath)) {
            return fail("permission denied, rename \"" + oldPath + "\" -> \"" + newPath + "\"");
        }
        return from.renameTo(to) ? ok(null) : fail("no such file or directory, rename \"" + newPath + "\"");
    }

    public FileResult unlink(String filePath) {
        File file = resolve(filePath);
        if (file == null || !file.exists()) {
            return new FileResult("fail no such file or directory \"" + filePath + "\"", null);
        }
        if (file.isDirectory()) {
            return new FileResult("fail operation not permitted, unlink \"" + filePath + "\"", null);
        }
        if (!isWritable(filePath)) {
            return new FileResult("fail permission denied, open \"" + filePath + "\"", null);
        }
        return file.delete() ? new FileResult("ok", null) : new FileResult("fail permission denied, open \"" + filePath + "\"", null);
    }

    public ReturnObject unzip(String zipFilePath, String targetPath) {
        File zip = resolve(zipFilePath);
        if (zip == null || !zip.isFile()) {
            return fail("no such file or directory \"" + zipFilePath + "\"");
        }
        File target = resolve(targetPath);
        if (target == null || !isWritable(targetPath)) {
            return fail("permission denied, open \"" + targetPath + "\"");
        }
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            String root = target.getCanonicalPath() + File.separator;
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                // entries that would land outside the target are skipped
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            return fail(e.getMessage());
        }
        return ok(null);
    }

    /** Moves a temporary file (given as its local path) into the store directory. */
    public void saveFile(ResultCallback callback, String tempLocalPath) {
        File src = new File(tempLocalPath);
        if (!src.isFile()) {
            callback.onFail("fail tempFilePath file not exist");
            return;
        }
        File dir = new File(getStoreDirPath());
        dir.mkdirs();
        File dest = new File(dir, src.getName());
        if (!src.renameTo(dest)) {
            try {
                copy(src, dest);
                src.delete();
            } catch (IOException e) {
                callback.onFail("fail:" + e.getMessage());
                return;
            }
        }
        callback.onSuccess(getVirtualPath(dest.getAbsolutePath()));
    }

    public void getSavedFileList(SavedFilesCallback callback, String storeDirPath) {
        File[] files = new File(storeDirPath).listFiles();
        SavedFileInfoBean[] beans = new SavedFileInfoBean[files == null ? 0 : files.length];
        for (int i = 0; i < beans.length; i++) {
            SavedFileInfoBean bean = new SavedFileInfoBean();
            bean.setFilePath(files[i].getAbsolutePath());
            bean.setCreateTime(files[i].lastModified() / 1000);
            bean.setSize(files[i].length());
            beans[i] = bean;
        }
        callback.onFilesSaved(beans);
    }

    public void getSavedFileInfo(SavedFileInfoListener listener, String localPath) {
        File file = new File(localPath);
        if (!file.isFile()) {
            listener.onError("fail file not exist");
            return;
        }
        listener.onSuccess(file.length(), file.lastModified());
    }

    public void removeSavedFile(RemoveSavedFileListener listener, String localPath) {
        File file = new File(localPath);
        if (!file.isFile()) {
            listener.onError("fail file not exist");
            return;
        }
        if (file.delete()) {
            listener.onSuccess();
        } else {
            listener.onError("fail:remove failed");
        }
    }

    public void getFileInfo(FileInfoListener listener, String localPath, String digestAlgorithm) {
        File file = new File(localPath);
        if (!file.isFile()) {
            listener.onError("fail file not exist");
            return;
        }
        String digest = FileNameUtils.digest(file, "sha1".equals(digestAlgorithm) ? "SHA-1" : "MD5");
        listener.onSuccess(file.length(), digest);
    }

    private static void copy(File src, File dest) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static Charset charset(String encoding) {
        switch (encoding.toLowerCase(Locale.ROOT)) {
            case "utf8":
            case "utf-8":
                return StandardCharsets.UTF_8;
            case "ascii":
                return StandardCharsets.US_ASCII;
            case "latin1":
            case "binary":
                return StandardCharsets.ISO_8859_1;
            case "ucs2":
            case "ucs-2":
            case "utf16le":
            case "utf-16le":
                return StandardCharsets.UTF_16LE;
            default:
                return null;
        }
    }

    private static String decode(byte[] bytes, String encoding) {
        String e = encoding.toLowerCase(Locale.ROOT);
        if ("base64".equals(e)) {
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        }
        if ("hex".equals(e)) {
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        }
        Charset cs = charset(e);
        return cs == null ? null : new String(bytes, cs);
    }

    private static byte[] encode(String text, String encoding) {
        if (TextUtils.isEmpty(encoding)) {
            return text.getBytes(StandardCharsets.UTF_8);
        }
        String e = encoding.toLowerCase(Locale.ROOT);
        if ("base64".equals(e)) {
            return Base64.decode(text, Base64.DEFAULT);
        }
        if ("hex".equals(e)) {
            if (text.length() % 2 != 0) {
                return null;
            }
            byte[] out = new byte[text.length() / 2];
            for (int i = 0; i < out.length; i++) {
                out[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
            return out;
        }
        Charset cs = charset(e);
        return cs == null ? null : text.getBytes(cs);
    }
}
