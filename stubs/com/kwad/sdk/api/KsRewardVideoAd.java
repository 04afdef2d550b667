// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.kwad.sdk.api;

import android.app.Activity;

import standin.ad.AdScreen;

public class KsRewardVideoAd {
    private final long posId;
    private RewardAdInteractionListener listener;
    private boolean used;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onVideoSkipToEnd(long watchedMillis);

        void onRewardVerify();
    }

    KsRewardVideoAd(long posId) { this.posId = posId; }

    public int getECPM() { return KsLoadManager.ecpm(posId); }

    public boolean isAdEnable() { return !used; }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) { listener = l; }

    /** Plays the video: start, play to the end, reward, close. */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        used = true;
        final RewardAdInteractionListener l = listener;
        boolean shown = AdScreen.showFullScreen(activity, "Kuaishou reward video " + posId, new AdScreen.Events() {
            public void onShow() { if (l != null) l.onVideoPlayStart(); }

            public void onClick() { if (l != null) l.onAdClicked(); }

            public void onEnd() {
                if (l == null) return;
                l.onVideoPlayEnd();
                l.onRewardVerify();
            }

            public void onClose() { if (l != null) l.onPageDismiss(); }
        });
        if (!shown && l != null) l.onVideoPlayError(-1, 0);
    }
}
