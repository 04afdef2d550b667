package com.pelnefen.app.engine.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pelnefen.app.engine.network.UploadRequestOptions;
import com.pelnefen.app.engine.network.UploadTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Maps the mini app's virtual file paths to local files. Each app has its own directory under
 * {@link #getRootPath}: temporary files ("wxfile://tmp_NAME") in tmp/, saved files
 * ("wxfile://store_NAME") in store/ and user files ("wxfile://usr/PATH") in usr/.
 */
public class FileNameUtils {
    public static final String SCHEME = "wxfile://";
    public static final String TMP_PREFIX = "tmp_";
    public static final String STORE_PREFIX = "store_";
    public static final String USR_PREFIX = "usr";

    /** The directory holding every app's files, with a trailing slash. */
    public static String getRootPath(Context context) {
        return new File(context.getFilesDir(), "leto_app").getAbsolutePath() + "/";
    }

    public static String getAppDir(Context context, String appId) {
        return getRootPath(context) + appId + "/";
    }

    public static String getTmpDir(Context context, String appId) {
        return getAppDir(context, appId) + "tmp/";
    }

    public static String getStoreDir(Context context, String appId) {
        return getAppDir(context, appId) + "store/";
    }

    public static String getUsrDir(Context context, String appId) {
        return getAppDir(context, appId) + "usr/";
    }

    /** True for a virtual path with no ".." segment. */
    public static boolean isValidFilePath(String path) {
        if (TextUtils.isEmpty(path) || !path.startsWith(SCHEME)) {
            return false;
        }
        for (String segment : path.substring(SCHEME.length()).split("/")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    /** The local file of a virtual path; null when the path is not a virtual one. */
    public static String getLocalPath(Context context, String appId, String path) {
        if (path == null) {
            return null;
        }
        int i = path.indexOf(SCHEME);
        if (i < 0) {
            return null;
        }
        String rest = path.substring(i + SCHEME.length());
        int query = rest.indexOf('?');
        if (query >= 0) {
            rest = rest.substring(0, query);
        }
        if (rest.startsWith(TMP_PREFIX)) {
            return getTmpDir(context, appId) + rest.substring(TMP_PREFIX.length());
        }
        if (rest.startsWith(STORE_PREFIX)) {
            return getStoreDir(context, appId) + rest.substring(STORE_PREFIX.length());
        }
        if (rest.equals(USR_PREFIX) || rest.startsWith(USR_PREFIX + "/")) {
            return getUsrDir(context, appId) + rest.substring(USR_PREFIX.length()).replaceFirst("^/", "");
        }
        return getAppDir(context, appId) + rest;
    }

    /** A virtual path turned into its local file; any other path is returned as it is. */
    public static String toLocalPath(Context context, String appId, String path) {
        String local = getLocalPath(context, appId, path);
        return local == null ? path : local;
    }

    /** The virtual path of a local file of the app; the path itself when it lies elsewhere. */
    public static String getFilePath(Context context, String appId, String localPath) {
        if (localPath == null) {
            return null;
        }
        String tmp = getTmpDir(context, appId);
        String store = getStoreDir(context, appId);
        String usr = getUsrDir(context, appId);
        String app = getAppDir(context, appId);
        if (localPath.startsWith(tmp)) {
            return SCHEME + TMP_PREFIX + localPath.substring(tmp.length());
        }
        if (localPath.startsWith(store)) {
            return SCHEME + STORE_PREFIX + localPath.substring(store.length());
        }
        if (localPath.startsWith(usr)) {
            return SCHEME + USR_PREFIX + "/" + localPath.substring(usr.length());
        }
        if (localPath.startsWith(app)) {
            return SCHEME + localPath.substring(app.length());
        }
        return localPath;
    }

    public static byte[] readBytes(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.logException(e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        return out.toByteArray();
    }

    /** The file's bytes, reporting the upload progress to the callback as they are read. */
    public static byte[] readFile(String filename, UploadRequestOptions options, UploadTask.UploadCallback callback) throws IOException {
        File file = new File(filename);
        int total = (int) file.length();
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(total, 0));
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            int current = 0;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                if (callback != null) {
                    callback.onProgress(options, current, total, total > 0 ? current * 100 / total : 100);
                }
            }
        }
        return out.toByteArray();
    }

    /** The MD5 of the file, in hex; "" when it cannot be read. */
    public static String getFileHash(File file) {
        return digest(file, "MD5");
    }

    public static String digest(File file, String algorithm) {
        try (FileInputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
