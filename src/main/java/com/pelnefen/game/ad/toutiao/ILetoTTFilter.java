/*
 * Hooks that accept or reject each kind of loaded ad by position id, plus a getter for personal
 * data as a string.
 */
package com.pelnefen.game.ad.toutiao;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * 头条过滤器
 */

public interface ILetoTTFilter {
    boolean filterTTNativeExpressAd(String posId, TTNativeExpressAd ttNativeExpressAd);

    boolean filterTTFeedAd(String posId, TTFeedAd ttFeedAd);

    boolean filterTTSplashAd(String posId, TTSplashAd ttSplashAd);

    boolean filterTTRewardVideoAd(String posId, TTRewardVideoAd ttRewardVideoAd);

    /**
     * ToutiaoFullVideoAD keeps the ad when this returns true and loads again when it returns
     * false.
     */
    boolean filterTTFullScreenVideoAd(String posId, TTFullScreenVideoAd ttFullScreenVideoAd);

    String getPersonalData();
}
