// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

import standin.ad.AdScreen;

/** Loads one ad per request for a scene, on the main thread; an unknown position or an SDK not started gets onError. */
public class KsLoadManager {
    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    KsLoadManager() {
    }

    private interface Error {
        void onError(int code, String msg);
    }

    private static void serve(final KsScene scene, final Error error, final Runnable deliver) {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (KsAdSDK.config == null) {
                    error.onError(40001, "sdk not initialized");
                } else if (scene == null || scene.posId <= 0) {
                    error.onError(40003, "no ad for this position");
                } else {
                    deliver.run();
                }
            }
        });
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener l) {
        serve(scene, l::onError, () -> {
            l.onRequestResult(1);
            l.onSplashScreenAdLoad(new KsSplashScreenAd(scene.posId));
        });
    }

    public void loadInterstitialAd(final KsScene scene, final InterstitialAdListener l) {
        serve(scene, l::onError, () -> {
            l.onRequestResult(1);
            l.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd(scene.posId)));
        });
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener l) {
        serve(scene, l::onError, () -> {
            l.onRequestResult(1);
            l.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd(scene.posId)));
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener l) {
        serve(scene, l::onError, () -> {
            l.onRequestResult(1);
            l.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd(scene.posId)));
        });
    }

    public void loadFeedAd(final KsScene scene, final FeedAdListener l) {
        serve(scene, l::onError, () -> l.onFeedAdLoad(Collections.singletonList(new KsFeedAd(scene.posId))));
    }

    public void loadNativeAd(final KsScene scene, final NativeAdListener l) {
        serve(scene, l::onError, () -> l.onNativeAdLoad(Collections.singletonList(new KsNativeAd(scene.posId))));
    }

    /** The price a stand-in ad bids, in cents, from its position. */
    static int ecpm(long posId) {
        return (int) (100 + posId % 900);
    }
}
