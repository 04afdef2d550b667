/*
 * Stand-in for the xw08 plugin's reward video handle (part of the unavailable plugin jar): one ad
 * loaded from the stand-in server; show starts RewardVideoAdActivity, which plays it through
 * RewardVideoDelegate.
 */
package com.unicom.plugin;

import android.app.Activity;

import com.unicom.xw08.ads.rewardvideo.RewardVideoAd;
import com.unicom.xw08.ads.rewardvideo.RewardVideoAdListener;

import org.json.JSONObject;

class StandInRewardVideoAd implements RewardVideoAd {

    final JSONObject ad;
    final RewardVideoAdListener listener;
    boolean shown;

    StandInRewardVideoAd(JSONObject ad, RewardVideoAdListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void show(Activity activity) {
        if (shown) {
            listener.onError(XwAdFactoryImp.ERROR_UNSUPPORTED, 0, "ad already shown");
            return;
        }
        shown = true;
        XwAdFactoryImp.showReward(activity, this);
    }
}
