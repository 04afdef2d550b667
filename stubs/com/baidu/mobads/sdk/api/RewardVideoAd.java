// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.baidu.mobads.sdk.api;

import android.content.Context;

import standin.ad.AdScreen;

public class RewardVideoAd {
    private final Context context;
    private final String posId;
    private final RewardVideoAdListener listener;
    private boolean ready;

    public interface RewardVideoAdListener {
        void onVideoDownloadSuccess();

        void onAdLoaded();

        void onAdShow();

        void onAdClick();

        void onAdFailed(String reason);

        void playCompletion();

        void onVideoDownloadFailed();

        void onAdSkip(float playScale);

        void onAdClose(float playScale);

        void onRewardVerify(boolean verified);
    }

    public RewardVideoAd(Context context, String posId, RewardVideoAdListener listener, boolean useSurfaceView) {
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

    /** Plays the video: show, play to the end, reward, close. */
    public void show() {
        if (!ready) return;
        ready = false;
        boolean shown = AdScreen.showFullScreen(context, "Baidu reward video " + posId, new AdScreen.Events() {
            public void onShow() { listener.onAdShow(); }

            public void onClick() { listener.onAdClick(); }

            public void onEnd() {
                listener.playCompletion();
                listener.onRewardVerify(true);
            }

            public void onClose() { listener.onAdClose(1f); }
        });
        if (!shown) listener.onAdFailed("activity gone");
    }
}
