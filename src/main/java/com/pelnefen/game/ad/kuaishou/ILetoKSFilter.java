/*
 * Declares callbacks that take a code id and a Kuaishou ad object of one of five kinds, each
 * returning a boolean, plus a switch that KSADManager.onInit reads to set the SDK's personalized
 * recommendation flag.
 */
package com.pelnefen.game.ad.kuaishou;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;

public interface ILetoKSFilter {

    boolean filterKSFeedAd(String codeId, KsFeedAd ksFeedAd);

    boolean filterKSFullVideoAD(String codeId, KsFullScreenVideoAd ksFullScreenVideoAd);

    boolean filterKSNativeAd(String codeId, KsNativeAd ksNativeAd);

    boolean filterKSRewardVideoAd(String codeId, KsRewardVideoAd ksRewardVideoAd);

    boolean filterKSSplashAd(String codeId, KsSplashScreenAd ksSplashScreenAd);

    // 快手个性化广告开关
    boolean getPersonalRecommend();
}
