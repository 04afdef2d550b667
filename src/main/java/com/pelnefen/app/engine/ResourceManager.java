package com.pelnefen.app.engine;

import android.content.Context;
import android.webkit.URLUtil;

import com.pelnefen.app.engine.utils.FileNameUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns a path the mini app names (a package file, a "wxfile://" file or a URL) into something
 * native views can open: URLs stay as they are, virtual files become their local file, and a
 * package file is copied once into the app's res/ directory.
 */
public class ResourceManager {
    private final Context context;
    private final AppEngineContext engine;

    public ResourceManager(Context context, AppEngineContext engine) {
        this.context = context;
        this.engine = engine;
    }

    public String resolvePath(String path) {
        if (path == null || path.isEmpty() || URLUtil.isNetworkUrl(path) || path.startsWith("data:")) {
            return path;
        }
        String appId = engine.getAppId();
        if (path.startsWith(FileNameUtils.SCHEME)) {
            return FileNameUtils.getLocalPath(context, appId, path);
        }
        String entry = path.startsWith("/") ? path : "/" + path;
        for (String segment : entry.split("/")) {
            if ("..".equals(segment)) {
                return null;
            }
        }
        MiniAppPackage pkg = engine.getMiniAppPackage();
        if (pkg == null) {
            return null;
        }
        File pkgFile = new File(pkg.getPkgPath());
        if (pkgFile.isDirectory()) {
            return new File(pkgFile, entry.substring(1)).getAbsolutePath();
        }
        File out = new File(FileNameUtils.getAppDir(context, appId) + "res" + entry);
        if (!out.isFile()) {
            byte[] bytes = pkg.readPageBytes(entry);
            if (bytes.length == 0) {
                return null;
            }
            out.getParentFile().mkdirs();
            try (FileOutputStream os = new FileOutputStream(out)) {
                os.write(bytes);
            } catch (IOException e) {
                return null;
            }
        }
        return out.getAbsolutePath();
    }
}
