// Stand-in for the Pangle/Toutiao ad SDK (com.bytedance.sdk.openadsdk): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.ad.AdScreen;

public class TTFullScreenVideoAd {
    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    TTFullScreenVideoAd(String codeId) { this.codeId = codeId; }

    /** 4 = download an app, 3 = open a page. */
    public int getInteractionType() { return codeId.hashCode() % 2 == 0 ? 3 : 4; }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) { listener = l; }

    public void setDownloadListener(TTAppDownloadListener l) {
        downloadListener = l;
        if (l != null) l.onIdle();
    }

    public void showFullScreenVideoAd(Activity activity) {
        final FullScreenVideoAdInteractionListener l = listener;
        AdScreen.showFullScreen(activity, "Toutiao full video " + codeId, new AdScreen.Events() {
            public void onShow() { if (l != null) l.onAdShow(); }

            public void onClick() { if (l != null) l.onAdVideoBarClick(); }

            public void onEnd() { if (l != null) l.onVideoComplete(); }

            public void onClose() { if (l != null) l.onAdClose(); }
        });
    }
}
