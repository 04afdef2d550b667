package com.norvabex.sspsdk;

import com.norvabex.sspsdk.ssp.listener.ErrorCallback;

/**
 * Loads the SDK's ads for a slot; each load answers its listener with the ad or onError(code).
 */
public interface IQYNative {

    void loadRollAd(QyAdSlot slot, RollAdListener listener);

    void loadBannerAd(QyAdSlot slot, BannerAdListener listener);

    void loadSplashAd(QyAdSlot slot, SplashAdListener listener);

    void loadRewardVideoAd(QyAdSlot slot, RewardVideoAdListener listener);

    interface RollAdListener extends ErrorCallback {
        void onRollAdLoad(IQyRoll roll);
    }

    interface BannerAdListener extends ErrorCallback {
        void onBannerAdLoad(IQyBanner banner);
    }

    interface SplashAdListener extends ErrorCallback {
        void onSplashAdLoad(IQySplash splash);

        /** No ad came within the slot's time out. */
        void onTimeout();
    }

    interface RewardVideoAdListener extends ErrorCallback {
        void onRewardVideoAdLoad(IQyRewardVideoAd rewardVideoAd);
    }
}
