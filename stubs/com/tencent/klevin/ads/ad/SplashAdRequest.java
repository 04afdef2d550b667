// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: a request for a splash ad at an ad position.
package com.tencent.klevin.ads.ad;

public class SplashAdRequest {
    private final long posId;

    public SplashAdRequest(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }
}
