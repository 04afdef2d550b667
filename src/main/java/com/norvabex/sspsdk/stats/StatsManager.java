package com.norvabex.sspsdk.stats;

import com.norvabex.sspsdk.device.IdDispatcher;
import com.norvabex.sspsdk.http.HttpClient;
import com.norvabex.sspsdk.http.HttpRequest;
import com.norvabex.sspsdk.ssp.SdkSettings;
import com.norvabex.sspsdk.ssp.provider.AdProvider;
import com.norvabex.sspsdk.util.AppContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * App statistics to the stats URL: the launchable apps once started, then each app installed or
 * removed.
 */
public final class StatsManager {

    private static final StatsManager INSTANCE = new StatsManager();

    /** Milliseconds after the SDK start before the app list is sent. */
    private static final long DELAY = 30000L;

    private boolean started;

    public static StatsManager getInstance() {
        return INSTANCE;
    }

    public long getDelay() {
        return DELAY;
    }

    public synchronized void start() {
        if (started || AppContext.getContext() == null) {
            return;
        }
        started = true;
        StringBuilder apps = new StringBuilder();
        for (String pkg : IdDispatcher.getLaunchableApps(AppContext.getContext(), false).keySet()) {
            if (apps.length() > 0) apps.append(',');
            apps.append(pkg);
        }
        send("alist", apps.toString());
    }

    public void onAppInstalled(String packageName) {
        send("install", packageName);
    }

    public void onAppRemoved(String packageName) {
        send("remove", packageName);
    }

    private static void send(String type, String packages) {
        try {
            String url = AdProvider.onServer(SdkSettings.statsUrl);
            url += (url.contains("?") ? "&" : "?") + "t=" + type + "&app=" + SdkSettings.getAppId()
                    + "&pkg=" + URLEncoder.encode(packages == null ? "" : packages, "UTF-8");
            HttpClient.getInstance().executeInBackground(new HttpRequest.Builder().setUrl(url).setMethod("GET").build());
        } catch (UnsupportedEncodingException impossible) {
            throw new IllegalStateException(impossible);
        }
    }
}
