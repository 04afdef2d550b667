package com.galrenex.leto.game.base.sdk;

import android.content.Context;

import com.galrenex.leto.game.base.be.AdConst;

/**
 * A full-screen video for the sandbox process (built and driven by reflection): show() loads and plays
 * the video; the listener hears loaded, show, clicked, reward (played to the end), closed or failed.
 */
public class LetoFullVideoAd {
    private final VideoAdRunner mRunner;
    private LetoFullVideoListener mListener;

    public LetoFullVideoAd(Context context, String appId, String adId) {
        mRunner = new VideoAdRunner(context, appId, adId, AdConst.AD_TYPE_FULL_VIDEO) {
            void loaded(LetoAdInfo info) { if (mListener != null) mListener.onFullVideoAdLoaded(info); }

            void shown(LetoAdInfo info) { if (mListener != null) mListener.onFullVideoAdShow(info); }

            void clicked(LetoAdInfo info) { if (mListener != null) mListener.onFullVideoAdClicked(info); }

            void closed(LetoAdInfo info) { if (mListener != null) mListener.onFullVideoAdClosed(info); }

            void failed(LetoAdError error) { if (mListener != null) mListener.onFullVideoAdFailed(error); }

            void reward(LetoAdInfo info) { if (mListener != null) mListener.onReward(info); }
        };
    }

    public void setAdListener(LetoFullVideoListener listener) {
        mListener = listener;
    }

    public void show() {
        mRunner.show();
    }
}
