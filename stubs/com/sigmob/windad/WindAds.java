// Stand-in for the Sigmob ad SDK (com.sigmob.windad): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    private static final WindAds INSTANCE = new WindAds();
    private volatile WindAdOptions options;

    public static WindAds sharedAds() { return INSTANCE; }

    /** Starts the SDK for an app id; ads load only after it. */
    public boolean startWithOptions(Context context, WindAdOptions o) {
        if (o == null || o.appId == null || o.appId.isEmpty()) return false;
        options = o;
        return true;
    }

    public boolean isStarted() { return options != null; }
}
