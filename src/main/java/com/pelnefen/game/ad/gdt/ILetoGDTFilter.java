/*
 * Declares callbacks that take an ad unit code id and a GDT ad object (feed, reward video, splash,
 * banner or interstitial), each returning a boolean; the calling code is not in this document.
 */
package com.pelnefen.game.ad.gdt;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

public interface ILetoGDTFilter {
    boolean filterGDTFeedAd(String codeId, NativeExpressAD feedAd);

    boolean filterGDTRewardVideoAd(String codeId, RewardVideoAD rewardVideoAD);

    boolean filterGDTSplashAd(String codeId, SplashAD splashAD);

    boolean filterGDTUnifiedBannerView(String codeId, UnifiedBannerView unifiedBannerView);

    boolean filterGDTUnifiedInterstitialAD(String codeId, UnifiedInterstitialAD unifiedInterstitialAD);
}
