// Stand-in for the Pangle/Toutiao ad SDK (com.bytedance.sdk.openadsdk): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.ad.AdScreen;

public class TTAdSdk {
    static volatile TTAdConfig config;
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static boolean isInitSuccess() { return config != null; }

    /** Starts the SDK (an app id is needed) and answers on the main thread. */
    public static void init(Context context, final TTAdConfig cfg, final InitCallback callback) {
        if (cfg != null && cfg.appId != null && !cfg.appId.isEmpty()) config = cfg;
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (config != null) callback.success();
                else callback.fail(4000, "app id missing");
            }
        });
    }

    public static TTAdManager getAdManager() { return MANAGER; }
}
