/*
 * Hooks that check each SDK ad type, keyed by position id, before it is used; BaiduVideoAD treats
 * a false result from filterBDRewardVideoAd as a rejected ad.
 */
package com.pelnefen.game.ad.baidu;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;

public interface ILetoBDFilter {
    public boolean filterBDSplashAd(String posId,SplashAd mSplashAd);
    public boolean filterBDFullScreenVideoAd(String posId,FullScreenVideoAd mFullScreenVideoAd);
    public boolean filterBDRewardVideoAd(String posId,RewardVideoAd mRewardVideoAd);
    public boolean filterBDBannerView(String posId,AdView adView);
    public boolean filterBDInterstitialAd(String posId,InterstitialAd mInterstitialAd);
}
