package com.galrenex.leto.game.base.sdk;

/**
 * Callbacks of LetoFullVideoAd. The sandbox process proxies this interface and dispatches on the method names.
 */
public interface LetoFullVideoListener {
    void onFullVideoAdLoaded(LetoAdInfo adInfo);

    void onFullVideoAdShow(LetoAdInfo adInfo);

    void onFullVideoAdClicked(LetoAdInfo adInfo);

    void onFullVideoAdClosed(LetoAdInfo adInfo);

    void onFullVideoAdFailed(LetoAdError error);

    void onReward(LetoAdInfo adInfo);
}
