package com.galrenex.leto.game.base.sdk;

import android.content.Context;

import com.galrenex.leto.game.base.be.AdConst;

/**
 * A rewarded video for the sandbox process (built and driven by reflection): show() loads and plays
 * the video; the listener hears loaded, show, clicked, reward, closed or failed.
 */
public class LetoRewardVideoAd {
    private final VideoAdRunner mRunner;
    private LetoRewardVideoListener mListener;

    public LetoRewardVideoAd(Context context, String appId, String adId) {
        mRunner = new VideoAdRunner(context, appId, adId, AdConst.AD_TYPE_VIDEO) {
            void loaded(LetoAdInfo info) { if (mListener != null) mListener.onRewardedVideoAdLoaded(info); }

            void shown(LetoAdInfo info) { if (mListener != null) mListener.onRewardedVideoAdShow(info); }

            void clicked(LetoAdInfo info) { if (mListener != null) mListener.onRewardedVideoAdClicked(info); }

            void closed(LetoAdInfo info) { if (mListener != null) mListener.onRewardedVideoAdClosed(info); }

            void failed(LetoAdError error) { if (mListener != null) mListener.onRewardedVideoAdFailed(error); }

            void reward(LetoAdInfo info) { if (mListener != null) mListener.onReward(info); }
        };
    }

    public void setAdListener(LetoRewardVideoListener listener) {
        mListener = listener;
    }

    public void show() {
        mRunner.show();
    }
}
