// Stand-in for the Sigmob ad SDK (com.sigmob.windad): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import standin.ad.AdScreen;

/** Creating it loads the splash and shows it in the container until it closes by itself. */
public class WindSplashAD {
    public WindSplashAD(Activity activity, final ViewGroup container, final WindSplashAdRequest request, final WindSplashADListener l) {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                String id = request == null ? null : request.getPlacementId();
                if (container == null || !WindAds.sharedAds().isStarted() || !AdScreen.servable(id)) {
                    l.onSplashAdFailToPresent(new WindAdError(600100, "no ad for " + id), id);
                    return;
                }
                AdScreen.showIn(container, "Sigmob splash " + id, new AdScreen.Events() {
                    public void onShow() { l.onSplashAdSuccessPresentScreen(); }

                    public void onClick() { l.onSplashAdClicked(); }

                    public void onEnd() { }

                    public void onClose() { l.onSplashClosed(); }
                }, true);
            }
        });
    }
}
