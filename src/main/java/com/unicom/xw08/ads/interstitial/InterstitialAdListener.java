/*
 * Interstitial callbacks: onInterstitialAdLoad hands over the InterstitialAd to show, the show,
 * click and close callbacks report what the user sees and does, and failures arrive through the
 * inherited onError.
 */
package com.unicom.xw08.ads.interstitial;

import com.unicom.xw08.ads.CommonListener;

public interface InterstitialAdListener extends CommonListener {

    /**
     * 插屏广告加载完毕
     *
     * @param ad 广告实体
     */
    void onInterstitialAdLoad(InterstitialAd ad);

    /**
     * 插屏广告展示
     */
    void onAdShow();

    /**
     * 插屏广告被用户点击
     */
    void onAdClicked();

    /**
     * 插屏广告被用户关闭
     */
    void onAdClosed();
}
