/*
 * Lazily loads framework JavaScript text from the app's assets and caches it in a process-wide
 * singleton. Each getter checks its cache, then under its own lock tries the "framework_dev" asset
 * and falls back to the "framework_app" one. A null or empty result counts as not loaded, so a
 * missing asset is looked up again on every later call.
 */
package com.pelnefen.app.engine;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FrameworkScriptLoader {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built loader.
     */
    private static volatile FrameworkScriptLoader instance = null;

    /**
     * Filled once with the script text; null or empty means the next call reads the assets again.
     */
    private String serviceScriptCache = null;
    private Object serviceScriptLock = new Object();

    private String webviewScriptCache = null;
    private Object webviewScriptLock = new Object();

    private String frameworkCache = null;
    private Object frameworkLock = new Object();

    private String extraCache = null;
    private Object extraLock = new Object();

    private String wxjsScriptCache = null;
    private Object wxjsScriptLock = new Object();

    private FrameworkScriptLoader() {
    }

    /**
     * Checks outside the lock, then re-checks inside it, so concurrent first callers all get one
     * instance.
     */
    public static FrameworkScriptLoader getInstance() {
        if (null == instance) {
            synchronized (FrameworkScriptLoader.class) {
                if (null == instance) instance = new FrameworkScriptLoader();
            }
        }
        return instance;
    }

    /**
     * Example: if the dev asset is absent, readAssetText returns null, the second check passes and
     * the app asset is read; if both are absent, it returns null and the next call retries.
     */
    public String getServiceScript(Context context) {
        if (TextUtils.isEmpty(serviceScriptCache)) {
            synchronized (serviceScriptLock) {
                if (TextUtils.isEmpty(serviceScriptCache))
                    serviceScriptCache = readAssetText(context, "framework_dev/WAService.js");
                if (TextUtils.isEmpty(serviceScriptCache))
                    serviceScriptCache = readAssetText(context, "framework_app/WAService.js");
            }
        }
        return serviceScriptCache;
    }

    public String getWebviewScript(Context context) {
        if (TextUtils.isEmpty(webviewScriptCache)) {
            synchronized (webviewScriptLock) {
                if (TextUtils.isEmpty(webviewScriptCache))
                    webviewScriptCache = readAssetText(context, "framework_dev/WAWebview.js");
                if (TextUtils.isEmpty(webviewScriptCache))
                    webviewScriptCache = readAssetText(context, "framework_app/WAWebview.js");
            }
        }
        return webviewScriptCache;
    }

    public String getWxjsScript(Context context) {
        if (TextUtils.isEmpty(wxjsScriptCache)) {
            synchronized (wxjsScriptLock) {
                if (TextUtils.isEmpty(wxjsScriptCache))
                    wxjsScriptCache = readAssetText(context, "framework_dev/wxjs.js");
                if (TextUtils.isEmpty(wxjsScriptCache))
                    wxjsScriptCache = readAssetText(context, "framework_app/wxjs.js");
            }
        }
        return wxjsScriptCache;
    }

    /**
     * Reads the whole asset into memory and returns it as a string, or null when opening or
     * reading throws, including when the asset does not exist.
     */
    private String readAssetText(Context context, String assetFilePath) {

        InputStream is = null;
        ByteArrayOutputStream bos = null;
        try {
            is = context.getAssets().open(assetFilePath);
            bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8092];
            int count = 0;
            while ((count = is.read(buf)) != -1) {
                bos.write(buf, 0, count);
            }

            bos.flush();

            // With no charset given, the bytes are decoded with the platform default charset.
            return new String(bos.toByteArray());
        } catch (Exception e) {

        } finally {
            if (is != null) {
                try {
                    is.close();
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

        return null;
    }
}
