// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.baidu.mobads.sdk.api;

import android.app.Activity;

import standin.ad.AdScreen;

public class InterstitialAd {
    private final Activity activity;
    private final String posId;
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setListener(InterstitialAdListener l) { listener = l; }

    public void loadAd() {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (BDAdConfig.appsid == null || !AdScreen.servable(posId)) {
                    listener.onAdFailed("no ad for " + posId);
                    return;
                }
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public boolean isAdReady() { return ready; }

    public void showAd() {
        if (!ready) return;
        ready = false;
        boolean shown = AdScreen.showFullScreen(activity, "Baidu interstitial " + posId, new AdScreen.Events() {
            public void onShow() { listener.onAdPresent(); }

            public void onClick() { listener.onAdClick(InterstitialAd.this); }

            public void onEnd() { }

            public void onClose() { listener.onAdDismissed(); }
        });
        if (!shown) listener.onAdFailed("activity gone");
    }

    public void destroy() { ready = false; }
}
