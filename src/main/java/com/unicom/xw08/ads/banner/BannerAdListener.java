package com.unicom.xw08.ads.banner;

import android.view.View;

import com.unicom.xw08.ads.CommonListener;

/**
 * Banner展示相关回调
 */
public interface BannerAdListener extends CommonListener {

    /**
     * Banner加载成功回调
     */
    void onBannerAdLoad(BannerAd banner);

    /**
     * Banner展示成功回调
     */
    void onAdShow();

    /**
     * Banner广告点击回调
     */
    void onAdClicked(View clickView);

}
