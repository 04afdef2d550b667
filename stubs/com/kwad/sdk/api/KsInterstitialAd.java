// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.kwad.sdk.api;

import android.app.Activity;

import standin.ad.AdScreen;

public class KsInterstitialAd {
    private final long posId;
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }

    KsInterstitialAd(long posId) { this.posId = posId; }

    public int getECPM() { return KsLoadManager.ecpm(posId); }

    public void setAdInteractionListener(AdInteractionListener l) { listener = l; }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        final AdInteractionListener l = listener;
        boolean shown = AdScreen.showFullScreen(activity, "Kuaishou interstitial " + posId, new AdScreen.Events() {
            public void onShow() {
                if (l == null) return;
                l.onAdShow();
                l.onVideoPlayStart();
            }

            public void onClick() { if (l != null) l.onAdClicked(); }

            public void onEnd() { if (l != null) l.onVideoPlayEnd(); }

            public void onClose() {
                if (l == null) return;
                l.onPageDismiss();
                l.onAdClosed();
            }
        });
        if (!shown && l != null) l.onVideoPlayError(-1, 0);
    }
}
