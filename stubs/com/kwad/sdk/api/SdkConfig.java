// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.kwad.sdk.api;

public class SdkConfig {
    final String appId, appName;
    final boolean showNotification, debug;

    SdkConfig(String appId, String appName, boolean showNotification, boolean debug) {
        this.appId = appId;
        this.appName = appName;
        this.showNotification = showNotification;
        this.debug = debug;
    }

    public static class Builder {
        private String appId, appName;
        private boolean notification, debug;

        public Builder appId(String id) { appId = id; return this; }

        public Builder appName(String name) { appName = name; return this; }

        public Builder showNotification(boolean b) { notification = b; return this; }

        public Builder debug(boolean b) { debug = b; return this; }

        public SdkConfig build() { return new SdkConfig(appId, appName, notification, debug); }
    }
}
