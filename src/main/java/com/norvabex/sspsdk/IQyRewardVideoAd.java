package com.norvabex.sspsdk;

import android.app.Activity;

/** A loaded reward video: shown full screen in its own activity. */
public interface IQyRewardVideoAd {

    void setRewardVideoAdInteractionListener(IAdInteractionListener listener);

    boolean showRewardVideoAd(Activity activity);

    void destroy();

    interface IAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onVideoComplete();

        /** The video played long enough to earn the reward. */
        void onRewardVerify();

        void onAdClose();

        void onVideoError(int errorCode);
    }
}
