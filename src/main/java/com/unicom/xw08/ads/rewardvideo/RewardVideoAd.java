/*
 * Loaded rewarded video; show plays it inside the given activity.
 */
package com.unicom.xw08.ads.rewardvideo;

import android.app.Activity;

public interface RewardVideoAd {

    /**
     * 在activity中展示激励视频广告
     */
    void show(Activity activity);
}
