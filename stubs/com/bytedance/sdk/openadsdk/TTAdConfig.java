// Stand-in for the Pangle/Toutiao ad SDK (com.bytedance.sdk.openadsdk): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    final String appId, appName;
    final boolean debug;

    TTAdConfig(String appId, String appName, boolean debug) {
        this.appId = appId;
        this.appName = appName;
        this.debug = debug;
    }

    public static class Builder {
        private String appId, appName;
        private boolean debug;

        public Builder appId(String id) { appId = id; return this; }

        public Builder appName(String name) { appName = name; return this; }

        public Builder useTextureView(boolean b) { return this; }

        public Builder titleBarTheme(int theme) { return this; }

        public Builder allowShowNotify(boolean b) { return this; }

        public Builder allowShowPageWhenScreenLock(boolean b) { return this; }

        public Builder debug(boolean b) { debug = b; return this; }

        public Builder directDownloadNetworkType(int... types) { return this; }

        public Builder supportMultiProcess(boolean b) { return this; }

        public Builder needClearTaskReset(String... activities) { return this; }

        public TTAdConfig build() { return new TTAdConfig(appId, appName, debug); }
    }
}
