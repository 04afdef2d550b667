package com.galrenex.leto.game.base.config;

import android.content.Context;
import android.text.TextUtils;

import com.galrenex.leto.game.base.utils.StorageUtil;

import java.io.File;
import java.io.Serializable;

/**
 * The runtime configuration of one running mini app: who runs it (channel, user), which app,
 * and where its files are. Paths a mini app names are resolved here:
 * "wdfile://x" is x in the app's user-file store; an absolute path is taken as it is;
 * any other path is a file of the app's package, or, where the package has no such file, of the store
 * (files the app creates). In remote-package mode (sdk mode 1) package files are read from the package url.
 */
public class AppConfig implements Serializable {
    public static final String STORE_SCHEME = "wdfile://";

    private final String channelId;
    private final String userId;
    private String appId;
    private String gameName;
    private boolean standaloneGame;
    private String code;
    private int sdkMode;
    private String packageUrl;

    public AppConfig(String channelId, String userId) {
        this.channelId = channelId;
        this.userId = userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public boolean isStandaloneGame() {
        return standaloneGame;
    }

    public void setStandaloneGame(boolean standaloneGame) {
        this.standaloneGame = standaloneGame;
    }

    /** the login code last handed to the mini app */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** 0: the package is on the device; 1: the package is read from packageUrl */
    public int getSdkMode() {
        return sdkMode;
    }

    public void setSdkMode(int sdkMode) {
        this.sdkMode = sdkMode;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    /** the directory of the app's unpacked package */
    public String getMiniAppSourcePath(Context context) {
        return StorageUtil.getMiniAppSourceDir(context, String.valueOf(appId)).getAbsolutePath();
    }

    /** the app's user-file store (created on first use) */
    public String getMiniAppStorePath(Context context) {
        File dir = new File(new File(context.getFilesDir(), "leto_store"), String.valueOf(appId));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The file a path of the mini app stands for, or null when it has none on the device
     * (no path, a url, or a package file in remote-package mode).
     */
    public File resolveRealFile(Context context, String path) {
        if (TextUtils.isEmpty(path) || isUrl(path)) {
            return null;
        }
        if (path.startsWith(STORE_SCHEME)) {
            return new File(getMiniAppStorePath(context), path.substring(STORE_SCHEME.length()));
        }
        if (path.startsWith(File.separator)) {
            return new File(path);
        }
        File store = new File(getMiniAppStorePath(context), path);
        if (sdkMode == 1) {
            return store.exists() ? store : null;
        }
        File source = new File(getMiniAppSourcePath(context), path);
        return source.exists() ? source : store;
    }

    /**
     * The real location of a path: its file on the device, or in remote-package mode the url of a package file.
     */
    public String resolveRealPath(Context context, String path) {
        if (TextUtils.isEmpty(path) || isUrl(path)) {
            return path;
        }
        File file = resolveRealFile(context, path);
        if (file != null) {
            return file.getAbsolutePath();
        }
        if (sdkMode == 1 && !TextUtils.isEmpty(packageUrl)) {
            String base = packageUrl.endsWith("/") ? packageUrl : packageUrl + "/";
            return base + (path.startsWith("/") ? path.substring(1) : path);
        }
        return path;
    }

    /**
     * The url a web view loads a path from: the url itself, a file:// url of the real file, or the package url.
     */
    public String resolveRealPathUrl(Context context, String path) {
        String real = resolveRealPath(context, path);
        if (TextUtils.isEmpty(real) || isUrl(real)) {
            return real;
        }
        return "file://" + real;
    }

    private static boolean isUrl(String path) {
        return path.startsWith("http://") || path.startsWith("https://");
    }
}
