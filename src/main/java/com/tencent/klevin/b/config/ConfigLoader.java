/*
 * Fills the shared AdConfig from a local JSON file and requests a newer copy over HTTP. load tries
 * the .AdConfigCloud file in the config directory first. When that file is missing, empty or
 * unparseable, load falls back to an AdConfig file, which is copied out of the app assets on first
 * use. requestCloudConfig only builds the query and enqueues a GET; the reply goes to a
 * CloudConfigCallback that is given this loader.
 */
package com.tencent.klevin.b.config;

import android.content.Context;
import android.util.Log;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.core.network.HttpClient;
import com.tencent.klevin.core.network.HttpRequest;
import com.tencent.klevin.utils.DeviceUtils;
import com.tencent.klevin.utils.FileUtils;
import com.tencent.klevin.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ConfigLoader {
    private static volatile ConfigLoader INSTANCE = null;
    private ConfigLoader() {}

    /**
     * Double-checked lazy creation; INSTANCE is volatile so another thread never sees a half-built
     * loader.
     */
    public static ConfigLoader getInstance() {
        if (INSTANCE == null) {
            synchronized (ConfigLoader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ConfigLoader();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Streams the asset into configFile in 1 KB chunks. Nothing is copied when the file cannot be
     * created. An IOException deletes the partial file, so the next load copies it again; callers
     * learn of a failure only through the later parse.
     */
    private void copyAssetConfig(Context context, File configFile) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = context.getResources().getAssets().open("klevin/AdConfig");
            if (FileUtils.createFile(configFile)) {
                outputStream = new FileOutputStream(configFile);
                byte[] buffer = new byte[1024];
                int read = 0;
                while ((read = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
            }
        } catch (IOException e) {
            configFile.delete();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {}
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {}
            }
        }
    }

    /**
     * Returns false for an unreadable or empty file without touching AdConfig; otherwise returns
     * whatever parseConfig reports.
     */
    private boolean parseConfigFile(File file) {
        String configStr = FileUtils.readFileToString(file);
        if (StringUtils.isEmpty(configStr)) {
            return false;
        }
        return AdConfig.getInstance().parseConfig(configStr);
    }

    /**
     * The .AdConfigCloud file wins whenever it parses; the bundled AdConfig is read only as the
     * fallback. The fallback's parse result is ignored, so after two failures AdConfig holds
     * whatever those parses left.
     */
    public void load(Context context) {
        File configFile = new File(KlevinManager.getInstance().getConfigDir(), ".AdConfigCloud");
        if (parseConfigFile(configFile)) {
            return ;
        }
        configFile = new File(KlevinManager.getInstance().getConfigDir(), "AdConfig");
        // The asset is copied only when no file exists yet; an existing file is reused as it is.
        if (!configFile.exists()) {
            copyAssetConfig(context, configFile);
        }
        parseConfigFile(configFile);
    }

    public void requestCloudConfig() {
        String cloudCtrlUrl;
        if (KlevinManager.getInstance().getConfig().isTestEnv()) {
            cloudCtrlUrl = "https://test.api.adsdk.example/";

        } else {
            cloudCtrlUrl = "https://api.adsdk.example/";
        }
        cloudCtrlUrl += "api/ad_conf/read?os=android&osv=" + DeviceUtils.getOsVersion()
            + "&sdk_ver=2.1.0.36"
            + "&brand="+DeviceUtils.getBrand()
            + "&model="+DeviceUtils.getModel()
            + "&media_app_id="+KlevinManager.getInstance().getConfig().getAppId();
        Log.i("KLEVINSDK_DefaultConfig", "cloudCtrlUrl:"+cloudCtrlUrl);
        HttpRequest request = new HttpRequest.Builder()
                .url(cloudCtrlUrl)
                .get()
                .build();
        // Returns before any reply arrives; nothing in this method waits for or applies the
        // result.
        HttpClient.newCall(request).enqueue(new CloudConfigCallback(this));
    }
}
