// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    static volatile String appsid;
    private final String id;

    BDAdConfig(String id) { this.id = id; }

    /** Starts the SDK with this app id; ads load only after it. */
    public void init() { appsid = id; }

    public static class Builder {
        private String appName, appsid;
        private BDDialogParams params;

        public Builder setAppName(String name) { appName = name; return this; }

        public Builder setAppsid(String id) { appsid = id; return this; }

        public Builder setDialogParams(BDDialogParams p) { params = p; return this; }

        public BDAdConfig build(Context context) { return new BDAdConfig(appsid); }
    }
}
