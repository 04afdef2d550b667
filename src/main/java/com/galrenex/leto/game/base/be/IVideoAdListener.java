package com.galrenex.leto.game.base.be;

import com.galrenex.leto.game.base.sdk.LetoAdInfo;

/**
 * Callbacks of a video ad adapter: the ad callbacks plus the video's own.
 */
public interface IVideoAdListener extends IAdListener {
    void onVideoStart(LetoAdInfo adInfo);

    void onVideoComplete(LetoAdInfo adInfo);

    void onVideoSkip(LetoAdInfo adInfo);
}
