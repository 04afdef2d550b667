// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.kwad.sdk.api;

import android.app.Activity;

import standin.ad.AdScreen;

public class KsFullScreenVideoAd {
    private final long posId;
    private FullScreenVideoAdInteractionListener listener;
    private boolean used;

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    KsFullScreenVideoAd(long posId) { this.posId = posId; }

    public int getECPM() { return KsLoadManager.ecpm(posId); }

    /** An ad plays once. */
    public boolean isAdEnable() { return !used; }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) { listener = l; }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        used = true;
        final FullScreenVideoAdInteractionListener l = listener;
        boolean shown = AdScreen.showFullScreen(activity, "Kuaishou full video " + posId, new AdScreen.Events() {
            public void onShow() { if (l != null) l.onVideoPlayStart(); }

            public void onClick() { if (l != null) l.onAdClicked(); }

            public void onEnd() { if (l != null) l.onVideoPlayEnd(); }

            public void onClose() { if (l != null) l.onPageDismiss(); }
        });
        if (!shown && l != null) l.onVideoPlayError(-1, 0);
    }
}
