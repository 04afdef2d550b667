/*
 * Callbacks for the two-step splash ad, adding onAdReceive to the load, show, click and close
 * events of the single-step listener.
 */
package com.unicom.xw08.ads.splash;

import com.unicom.xw08.ads.CommonListener;

public interface SplashAd2Listener extends CommonListener {

    /**
     * 开屏广告获取成功并准备展示
     *
     * @param ad
     */
    void onSplashAdLoad(SplashAd2 ad);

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

    /**
     * 广告加载回调
     */
     void onAdReceive();

}
