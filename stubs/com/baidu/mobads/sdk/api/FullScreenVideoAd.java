// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.baidu.mobads.sdk.api;

import android.content.Context;

import standin.ad.AdScreen;

public class FullScreenVideoAd {
    private final Context context;
    private final String posId;
    private final FullScreenVideoAdListener listener;
    private boolean ready;

    public interface FullScreenVideoAdListener {
        void playCompletion();

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdLoaded();

        void onAdSkip(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    public FullScreenVideoAd(Context context, String posId, FullScreenVideoAdListener listener, boolean useSurfaceView) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void load() {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (BDAdConfig.appsid == null || !AdScreen.servable(posId)) {
                    listener.onAdFailed("no ad for " + posId);
                    return;
                }
                ready = true;
                listener.onAdLoaded();
                listener.onVideoDownloadSuccess();
            }
        });
    }

    public boolean isReady() { return ready; }

    public void show() {
        if (!ready) return;
        ready = false;
        boolean shown = AdScreen.showFullScreen(context, "Baidu full video " + posId, new AdScreen.Events() {
            public void onShow() { listener.onAdShow(); }

            public void onClick() { listener.onAdClick(); }

            public void onEnd() { listener.playCompletion(); }

            public void onClose() { listener.onAdClose(1f); }
        });
        if (!shown) listener.onAdFailed("activity gone");
    }
}
