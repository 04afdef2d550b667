// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    static volatile SdkConfig config;
    static volatile boolean personalRecommend = true;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static boolean init(Context context, SdkConfig sdkConfig) {
        if (sdkConfig == null || sdkConfig.appId == null || sdkConfig.appId.isEmpty()) return false;
        config = sdkConfig;
        return true;
    }

    public static void setPersonalRecommend(boolean on) { personalRecommend = on; }

    public static KsLoadManager getLoadManager() { return LOAD_MANAGER; }
}
