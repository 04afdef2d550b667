package com.galrenex.leto.game.base.sdk;

/**
 * Callbacks of LetoRewardVideoAd. The sandbox process proxies this interface and dispatches on the method names.
 */
public interface LetoRewardVideoListener {
    void onRewardedVideoAdLoaded(LetoAdInfo adInfo);

    void onRewardedVideoAdShow(LetoAdInfo adInfo);

    void onRewardedVideoAdClicked(LetoAdInfo adInfo);

    void onRewardedVideoAdClosed(LetoAdInfo adInfo);

    void onRewardedVideoAdFailed(LetoAdError error);

    void onReward(LetoAdInfo adInfo);
}
