package com.pelnefen.app.engine.manager;

import android.app.Activity;

import com.pelnefen.app.engine.AppEngineContext;
import com.pelnefen.app.engine.utils.FileNameUtils;

import java.io.File;

/**
 * Where the web views' native side puts the files it makes (canvas snapshots, records), and the
 * virtual path the page sees for them.
 */
public class WebViewHelper {
    private final Activity activity;
    private final AppEngineContext engine;

    public WebViewHelper(Activity activity, AppEngineContext engine) {
        this.activity = activity;
        this.engine = engine;
    }

    /** The app's temporary directory, made when missing. */
    public File getTempDirectory() {
        File dir = new File(FileNameUtils.getTmpDir(activity, engine.getAppId()));
        dir.mkdirs();
        return dir;
    }

    public String toVirtualPath(String localPath) {
        return FileNameUtils.getFilePath(activity, engine.getAppId(), localPath);
    }
}
