/*
 * Callbacks for a splash ad: the load callback hands over the SplashAd handle, and the rest report
 * show, click and close.
 */
package com.unicom.xw08.ads.splash;

import com.unicom.xw08.ads.CommonListener;

public interface SplashAdListener extends CommonListener {

    /**
     * 开屏广告获取成功并准备展示
     *
     * @param ad
     */
    void onSplashAdLoad(SplashAd ad);

    /**
     * 广告展示成功回调
     */
    void onAdShow();

    /**
     * 广告点击回调
     */
    void onAdClicked();

    /**
     * 广告关闭回调
     */
    void onAdClosed();
}
