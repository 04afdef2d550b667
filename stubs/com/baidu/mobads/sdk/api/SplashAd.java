// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.ad.AdScreen;

public class SplashAd {
    private final String posId;
    private final SplashInteractionListener listener;
    private View shown;
    private boolean destroyed;

    public SplashAd(Context context, String posId, RequestParameters params, SplashInteractionListener listener) {
        this(context, posId, listener);
    }

    public SplashAd(Context context, String posId, SplashInteractionListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Loads a splash, then shows it in the container until it closes by itself (or is clicked). */
    public void loadAndShow(final ViewGroup container) {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (BDAdConfig.appsid == null || !AdScreen.servable(posId) || container == null) {
                    listener.onAdFailed(container == null ? "no container" : "no ad for " + posId);
                    return;
                }
                listener.onADLoaded();
                listener.onAdCacheSuccess();
                shown = AdScreen.showIn(container, "Baidu splash " + posId, new AdScreen.Events() {
                    public void onShow() { listener.onAdPresent(); }

                    public void onClick() { listener.onAdClick(); }

                    public void onEnd() { }

                    public void onClose() { if (!destroyed) listener.onAdDismissed(); }
                }, true);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        if (shown != null && shown.getParent() != null) ((ViewGroup) shown.getParent()).removeView(shown);
    }
}
