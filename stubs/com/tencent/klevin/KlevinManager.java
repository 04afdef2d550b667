// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: its SDK manager, holding
// the host's context and config once initialised, the app and device descriptions, and where the
// SDK keeps its config files.
package com.tencent.klevin;

import android.content.Context;

import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

import java.io.File;

public final class KlevinManager {

    private static final KlevinManager INSTANCE = new KlevinManager();

    private Context context;
    private KlevinConfig config;
    private boolean logReportEnabled;

    public static KlevinManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, KlevinConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public synchronized boolean isInitialized() {
        return context != null && config != null;
    }

    public Context getContext() {
        return context;
    }

    public KlevinConfig getConfig() {
        return config;
    }

    public void setLogReportEnabled(boolean enabled) {
        logReportEnabled = enabled;
    }

    public boolean isLogReportEnabled() {
        return logReportEnabled && isInitialized();
    }

    /** Where the SDK keeps its config (AdConfig, .AdConfigCloud). */
    public File getConfigDir() {
        File dir = new File(context.getFilesDir(), "klevin");
        dir.mkdirs();
        return dir;
    }

    public Sspservice.App getApp() {
        Sspservice.App app = new Sspservice.App();
        app.appId = config == null ? "" : config.getAppId();
        app.pkgName = context == null ? "" : context.getPackageName();
        return app;
    }

    public Sspservice.Device getDevice() {
        Sspservice.Device device = new Sspservice.Device();
        device.brand = android.os.Build.BRAND;
        device.model = android.os.Build.MODEL;
        device.osVersion = android.os.Build.VERSION.RELEASE;
        return device;
    }
}
