// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: a request for a interstitial ad at an ad position.
package com.tencent.klevin.ads.ad;

public class InterstitialAdRequest {
    private final long posId;

    public InterstitialAdRequest(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }
}
