// Stand-in for the Sigmob ad SDK (com.sigmob.windad): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.sigmob.windad;

public class WindAdOptions {
    final String appId, appKey;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
