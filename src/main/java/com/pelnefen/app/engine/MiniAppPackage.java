/*
 * Reads a mini app package and builds its launch config from "/app-config.json". The package is
 * either a directory of plain files or a single file holding an index that maps each path to an
 * offset and length. open builds the instance on the caller's thread and parses it on that
 * package's single-thread executor. It then calls back on the UI thread with the instance even
 * when parsing failed, so callers must check hasConfig. readPageAsync uses the same executor, so a
 * read queued after parsing runs after it. Page config lookups create missing nodes inside the
 * config and fill them from the global window.
 */
package com.pelnefen.app.engine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.pelnefen.app.LetoApp;
import com.pelnefen.app.engine.utils.Logger;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.MainHandler;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniAppPackage {
    public static final String TAG = MiniAppPackage.class.getSimpleName();
    private String appId;
    private String pkgPath;
    /**
     * Filled only for single-file packages, keyed by each path exactly as written in the index.
     */
    private Map<String, PackageEntry> pageEntries;
    /**
     * Set by loadEntries and decides whether reads go to the filesystem or to the package index.
     */
    private boolean isDirectory;
    /**
     * One thread per package, so parsing and queued reads run one at a time in submission order.
     */
    private ExecutorService executor;
    private AppConfig2 appConfig;

    /**
     * 通过MiniAppPackage包访问类
     *
     * @param appId       小程序id
     * @param pkgPath     小程序包路径
     * @param intent      打开时的intent
     * @param callback 打开回调
     */
    public static void open(String appId, String pkgPath, Intent intent, ValueCallback<MiniAppPackage> callback) {
        new MiniAppPackage(appId, pkgPath).parseAsync(intent,callback);
    }

    private MiniAppPackage(String appId, String pkgPath) {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId can not empty");
        }
        if (TextUtils.isEmpty(pkgPath)) {
            throw new IllegalArgumentException("pkgPath can not empty");
        }
        File file = new File(pkgPath);
        if (!file.exists()) {
            throw new IllegalArgumentException("package file not exists, pkgPath:" + pkgPath);
        }
        LetoApp.setLaunchParam(null);
        this.appId = appId;
        this.pkgPath = pkgPath;
        this.pageEntries = new HashMap<>();
        this.executor = Executors.newSingleThreadExecutor();
    }

    // 在后台线程解析小程序包和配置，完成后在主线程回调
    private void parseAsync(final Intent intent, final ValueCallback<MiniAppPackage> callback) {
        // Logs the parse event twice: first with status "0", then with "-1" when pageEntries is
        // empty or "1" otherwise, plus the elapsed milliseconds.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                long t1 = System.currentTimeMillis();
                Logger.logf(TAG, "parse package[%s] start, time:%s", appId, t1);
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("app_id", appId);
                hashMap.put("status", "0");
                // Missing extras come back as null and are stored as null values in the event map.
                hashMap.put("mode", intent.getStringExtra("start_mode"));
                hashMap.put("start_from", intent.getStringExtra("start_from"));
                hashMap.put("extend_attr2",intent.getStringExtra("session_id"));
                hashMap.put("extend_attr3", intent.getStringExtra("session_pause"));
                EventLogger.onEvent(EventLogger.EVENT_MINAPP_PARSE, hashMap);
                loadEntries(pkgPath);
                createConfig("/app-config.json", intent);
                long t2 = System.currentTimeMillis();
                Logger.logf(TAG, "parse package[%s] end, time:%s, consume:%s", appId, t2, t2 - t1);
                hashMap = new HashMap<>();
                hashMap.put("app_id", appId);
                hashMap.put("status", pageEntries.isEmpty() ? "-1" : "1");
                hashMap.put("duration", String.valueOf(t2 - t1));
                hashMap.put("mode", intent.getStringExtra("start_mode"));
                hashMap.put("start_from", intent.getStringExtra("start_from"));
                hashMap.put("extend_attr2",intent.getStringExtra("session_id"));
                hashMap.put("extend_attr3", intent.getStringExtra("session_pause"));
                EventLogger.onEvent(EventLogger.EVENT_MINAPP_PARSE, hashMap);

                // The callback runs on the UI thread and always receives this instance, whatever
                // the parse produced.
                MainHandler.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onReceiveValue(MiniAppPackage.this);
                        }
                    }
                });

            }
        });
    }

    /**
     * 解析小程序包文件中的条目索引
     */
    private void loadEntries(String pkgPath) {
        // Reads a big-endian int count, then for each entry a path length, the path bytes, and an
        // int offset and length. Any exception clears the map, so a partly read index is never
        // kept.
        File f = new File(pkgPath);
        isDirectory = f.isDirectory();
        // In directory mode the index is left untouched and reads go straight to files.
        if (isDirectory) return;
        pageEntries.clear();
        RandomAccessFile r = null;
        try {
            r = new RandomAccessFile(pkgPath, "r");
            // The index begins at byte 14; the bytes before it are not read here.
            r.seek(14);
            int count = r.readInt();
            for (int i = 0; i < count; i++) {
                PackageEntry entry = new PackageEntry();
                int len = r.readInt();
                byte[] buf = new byte[len];
                r.read(buf);
                // The path bytes are decoded with the platform default charset.
                entry.path = new String(buf);
                entry.offset = r.readInt();
                entry.length = r.readInt();
                pageEntries.put(entry.path, entry);
            }
        } catch (Exception e) {
            pageEntries.clear();
            Logger.log(TAG, "parse package exception", e);
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {
                }
            }
        }
    }

    //解析 app config 文件 ，存储在 AppConfig2 中
    private void createConfig(String appConfigPath, Intent intent) {
        // If reading fails, the empty byte array becomes an empty string and AppConfig2 produces
        // an empty config. In file mode the key must match the index entry exactly, leading slash
        // included.
        this.appConfig = new AppConfig2(new String(readPageBytes(appConfigPath)), intent);
    }

    public boolean hasConfig() {
        // True only when the package has content and the config is non-empty; a config that parsed
        // is never empty, because AppConfig2 adds launch keys to it.
        return (!pageEntries.isEmpty() || isDirectory)
                && appConfig != null && !appConfig.isEmpty();
    }

    public boolean hasPage(String pagePathQuery) {
        // In directory mode, the path is resolved against pkgPath and must name a regular file; in
        // file mode, the key must match exactly.
        if (isDirectory) return new File(pkgPath, pagePathQuery).isFile();
        return pageEntries.get(pagePathQuery) != null;
    }

    /**
     * Runs after any parse or read already queued on this package's executor; the callback runs on
     * the UI thread and gets an empty array on failure.
     */
    public void readPageAsync(final String pagePathQuery,final ValueCallback<byte[]> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final byte[] bytes = readPageBytes(pagePathQuery);
                MainHandler.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onReceiveValue(bytes);
                        }
                    }
                });

            }
        });
    }

    public String readPageText(String pagePathQuery) {
        byte[] data = readPageBytes(pagePathQuery);
        try {
            // An empty result from readPageBytes becomes "", so this never returns null.
            return new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * 读取文件内容
     * @param pagePathQuery 页面路径
     * @return 文件内容，读取失败时为空数组
     */
    public byte[] readPageBytes(String pagePathQuery) {
        if (isDirectory) {
            FileInputStream fileInputStream = null;
            ByteArrayOutputStream bos = null;
            try {
                // Both paths are made canonical so that ".." and symlinks are resolved before the
                // prefix test. Example: base "/data/pkg" with "../x" becomes "/data/x", which does
                // not start with "/data/pkg/"; the IOException is caught and logged, and an empty
                // array is returned.
                File base = new File(pkgPath).getCanonicalFile();
                File file = new File(base, pagePathQuery).getCanonicalFile();
                String basePath = base.getPath();
                // A base that already ends in a separator, such as the root, is not given a second
                // one.
                String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
                if (!file.getPath().startsWith(prefix)) {
                    throw new IOException("path outside package: " + pagePathQuery);
                }
                fileInputStream = new FileInputStream(file);
                bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int count = 0;
                while ((count = fileInputStream.read(buf)) != -1) {
                    bos.write(buf, 0, count);
                }
                return bos.toByteArray();
            } catch (Exception e) {
                Logger.log(TAG, String.format("read pagePath[%s] content exception", pagePathQuery), e);
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            // Exact-key lookup; a path that is not in the index is logged and yields an empty
            // array.
            PackageEntry entry = pageEntries.get(pagePathQuery);
            if (entry == null) {
                Logger.e(TAG, "path not found in mgcpkg: " + pagePathQuery);
                return new byte[0];
            }
            RandomAccessFile r = null;
            try {
                r = new RandomAccessFile(pkgPath, "r");
                // Jumps to the entry's stored offset and reads its stored length of bytes into a
                // new array.
                r.seek(entry.offset);
                byte[] data = new byte[entry.length];
                r.read(data);
                return data;
            } catch (Exception e) {
                Logger.log(TAG, String.format("read pagePath[%s] content exception", pagePathQuery), e);
            } finally {
                if (r != null) {
                    try {
                        r.close();
                    } catch (IOException e) {
                    }
                }

            }
        }
        // Reached only when one of the branches above caught an exception.
        return new byte[0];
    }

    public String getAppId() {
        return appId;
    }

    public String getVersion() {
        // Always empty, so getAppVersion returns "" as well.
        return "";
    }

    /** The app's title, as its global window names it; the app id when it has none. */
    public String getAppName() {
        return appConfig.getGlobalWindow().optString("navigationBarTitleText", appId);
    }

    public String getAppVersion() {
        return getVersion();
    }

    public String getAppType() {
        // optInt gives 0 when the key is missing; applyLaunchInfo sets 1, so a parsed config gives
        // "1" and an empty one gives "0".
        return String.valueOf(getAppConfig().optInt("appType"));
    }

    public String getPkgPath() {
        return pkgPath;
    }

    /**
     * appConfig is set only by the background parse, so this and the other config getters need the
     * open callback to have fired first.
     */
    public JSONObject getAppConfig() {
        return appConfig.getConfig();
    }

    public JSONObject getLaunchConfig() {
        // Null when the config has no "leto_ext" object.
        return appConfig.getExtConfig();
    }

    public JSONObject getPageConfig(String page) {
        return appConfig.getPageConfig(page);
    }

    public int getBackgroundColor() {
        JSONObject globalWindow = appConfig.getGlobalWindow();
        // Defaults to white; Color.parseColor throws IllegalArgumentException on a string it
        // cannot parse after it has been standardized.
        String color = globalWindow.optString("backgroundColor", "#ffffff");
        color = ColorUtil.standardizeColor(color);
        return Color.parseColor(color);
    }

    public int getNavigationBarColor() {
        JSONObject globalWindow = appConfig.getGlobalWindow();
        String color = globalWindow.optString("navigationBarBackgroundColor", "#ffffff");
        color = ColorUtil.standardizeColor(color);
        return Color.parseColor(color);
    }

    /**
     * One record of the package index: where a path's bytes start in the file and how many there
     * are.
     */
    private static class PackageEntry {
        String path;
        int offset;
        int length;
    }


    /**
     * Wraps the parsed app config and caches its global window after the first lookup.
     */
    private static class AppConfig2 {
        JSONObject config;
        JSONObject globalWindow;

        /**
         * Empty or invalid text leaves an empty config and skips applyLaunchInfo, so isEmpty is
         * true. Valid text gets "platform" and then the launch info.
         */
        AppConfig2(String appConfig, Intent intent) {
            if (TextUtils.isEmpty(appConfig)) {
                this.config = new JSONObject();
                return;
            } else {
                try {
                    this.config = new JSONObject(appConfig);
                    this.config.put("platform", "android");
                } catch (JSONException e) {
                    Logger.log(TAG, "Failed to parse app config", e);
                    this.config = new JSONObject();
                    return;
                }
            }
            Logger.log(TAG, "Config  config:" + appConfig);
            applyLaunchInfo(intent);
        }

        /**
         * Overwrites config keys with fixed values and builds appLaunchInfo from the "pagepath"
         * extra, falling back to entryPagePath.
         */
        public void applyLaunchInfo(Intent intent) {
            try {
                JSONObject config = this.config;
                config.put("appType", 1);
                config.put("debug", false);
                config.put("downloadDomain", new JSONArray());
                config.put("platform", "android");
                config.put("clientVersion", "6.7.2");
                config.put("nativeBufferEnabled", false);
                config.put("system", "Android " + Build.VERSION.RELEASE);

                JSONObject appLaunchInfo = new JSONObject();
                appLaunchInfo.put("scene", 1024);

                String path = intent.getStringExtra("pagepath");
                if (TextUtils.isEmpty(path)){
                    path = config.optString("entryPagePath", "");
                }
                JSONObject query = new JSONObject();
                // 将路径中 "?" 之后的参数拆分到 query 中
                if (!TextUtils.isEmpty(path)) {
                    try {
                        int idx = path.indexOf("?");
                        // A "?" at index 0 is not treated as a separator. Example: "pages/a?x=1&y"
                        // gives path "pages/a" and query {x:"1", y:""}. Values are not
                        // URL-decoded, "a=b=c" keeps only "b", and a repeated key keeps its last
                        // value.
                        if (idx > 0) {
                            String strQuery = path.substring(idx + 1);
                            path = path.substring(0, idx);
                            String[] temp = strQuery.split("&");
                            if (temp != null) {
                                for (String str : temp) {
                                    String[] query_temp = str.split("=");
                                    query.put(query_temp[0], query_temp.length > 1 ? query_temp[1] : "");
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                appLaunchInfo.put("path", path);
                appLaunchInfo.put("query", query);
                appLaunchInfo.put("topBarStatus", false);
                appLaunchInfo.put("referrerInfo", new JSONObject());
                appLaunchInfo.put("shareInfo", "shareInfo");
                appLaunchInfo.put("isSticky", false);

                JSONObject wxAppInfo = new JSONObject();
                try {
                    wxAppInfo.put("template", new JSONArray());
                } catch (Exception ex) {

                }
                wxAppInfo.put("maxRequestConcurrent", 10);      // 最大请求数
                wxAppInfo.put("maxUploadConcurrent", 10);       // 最大上传数
                wxAppInfo.put("maxDownloadConcurrent", 10);     // 最大下载数
                wxAppInfo.put("maxWebsocketConnect", 10);       // 最大连接websocket 数
                wxAppInfo.put("maxWorkerConcurrent", 10);       // 最大线程数

                config.put("appLaunchInfo", appLaunchInfo);
                config.put("wxAppInfo", wxAppInfo);
                config.put("isPluginMiniProgram", true);

                JSONObject env = new JSONObject();
                env.put("USER_DATA_PATH", "wxfile://usr");
                config.put("env", env);
                config.put("appContactInfo", new JSONObject());
                config.put("accountInfo", "accountInfo");
                config.put("envVersion", "6.7.2");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        boolean isEmpty() {
            // A config that is null or has no keys counts as empty.
            return config == null || config.length() <= 0;
        }

        JSONObject getConfig() {
            return this.config;
        }

        /**
         * Drops any query, then creates the "page" node, the node for this path and its "window"
         * node inside the config when they are missing. It fills every key that is absent or JSON
         * null in that window from the global window and returns the stored object, so repeated
         * calls share it and edits persist. Example: global backgroundColor "#000" is copied into
         * an empty page window but does not replace a page value of "#fff".
         */
        JSONObject getPageConfig(String pagePath) {
            if (TextUtils.isEmpty(pagePath)) return new JSONObject();

            // As in applyLaunchInfo, a "?" at index 0 is not stripped.
            int idx = pagePath.indexOf("?");
            if (idx > 0) {
                pagePath = pagePath.substring(0, idx);
            }

            JSONObject page = config.optJSONObject("page");
            if (page == null) {
                page = new JSONObject();
                try {
                    config.put("page", page);
                } catch (JSONException e) {
                    Logger.log(TAG, "put 'page' node to config exception");
                }
            }

            JSONObject node = page.optJSONObject(pagePath);
            if (node == null) {
                node = new JSONObject();
                try {
                    page.put(pagePath, node);
                } catch (JSONException e) {
                    Logger.log(TAG, String.format("put '%s' node to 'page' node config exception", pagePath));
                }
            }

            JSONObject window = node.optJSONObject("window");
            if (window == null) {
                window = new JSONObject();
                try {
                    node.put("window", window);
                } catch (JSONException e) {
                    Logger.log(TAG, String.format("put 'window' node to '%s' node config exception", pagePath));
                }
            }

            JSONObject globalWindow = getGlobalWindow();

            if (globalWindow != null) {
                Iterator<String> it = globalWindow.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    if (window.isNull(key)) {
                        try {
                            window.put(key, globalWindow.get(key));
                        } catch (JSONException e) {

                        }
                    }
                }
            }
            return window;
        }

        JSONObject getGlobalWindow() {
            // Caches the first result. If "global.window" is missing, it caches a new empty object
            // that is never written into the config.
            if (globalWindow != null) return globalWindow;

            JSONObject globalConfig = config.optJSONObject("global");
            if (globalConfig != null) {
                globalWindow = globalConfig.optJSONObject("window");
            }
            if (globalWindow == null) {
                globalWindow = new JSONObject();
            }
            return globalWindow;
        }

        JSONObject getExtConfig() {
            // optJSONObject returns null when the key is absent or its value is not an object.
            return config.optJSONObject("leto_ext");
        }
    }
}
