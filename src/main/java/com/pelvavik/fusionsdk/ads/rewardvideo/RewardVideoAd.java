/*
 * Loaded reward video ad; its only operation shows it over a given Activity.
 */
package com.pelvavik.fusionsdk.ads.rewardvideo;

import android.app.Activity;

public interface RewardVideoAd {
             void show(Activity activity);
}
