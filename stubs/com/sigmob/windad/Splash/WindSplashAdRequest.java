// Stand-in for the Sigmob ad SDK (com.sigmob.windad): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.sigmob.windad.Splash;

import java.util.Map;

public class WindSplashAdRequest {
    private final String placementId;
    boolean disableAutoHide;
    int fetchDelay;
    String appTitle, appDesc;

    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() { return placementId; }

    public void setDisableAutoHideAd(boolean b) { disableAutoHide = b; }

    public void setFetchDelay(int seconds) { fetchDelay = seconds; }

    public void setAppTitle(String t) { appTitle = t; }

    public void setAppDesc(String d) { appDesc = d; }
}
