/*
 * Loaded interstitial: show displays it in the given activity, and destroy releases it.
 */
package com.unicom.xw08.ads.interstitial;

import android.app.Activity;

public interface InterstitialAd {

    /**
     * 在activity中展示插屏广告
     */
    void show(Activity activity);

    /**
     * 销毁资源
     */
    void destroy();
}
