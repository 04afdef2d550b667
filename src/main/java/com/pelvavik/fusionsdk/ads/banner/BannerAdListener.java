/*
 * Banner callbacks on top of CommonListener: onBannerAdLoad hands over the BannerAd, and show and
 * click events follow.
 */
package com.pelvavik.fusionsdk.ads.banner;

import android.view.View;

import com.unicom.xw08.ads.CommonListener;

public interface BannerAdListener extends CommonListener {
             void onAdClicked(View view);

             void onAdShow();

             void onBannerAdLoad(BannerAd bannerAd);
}
