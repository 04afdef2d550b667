package com.galrenex.leto.game.base.be;

import com.galrenex.leto.game.base.sdk.LetoAdInfo;

/**
 * Callbacks of an ad adapter (splash, banner, interstitial, feed).
 */
public interface IAdListener {
    void onPresent(LetoAdInfo adInfo);

    void onClick(LetoAdInfo adInfo);

    void onDismissed(LetoAdInfo adInfo);

    void onFailed(LetoAdInfo adInfo, String msg);

    void onAdLoaded(LetoAdInfo adInfo, int count);

    void onStimulateSuccess(LetoAdInfo adInfo);
}
