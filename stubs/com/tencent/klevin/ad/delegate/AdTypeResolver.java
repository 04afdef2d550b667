// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: the ad type of an ad template id
// (templates 1xx splash, 2xx interstitial, 3xx reward).
package com.tencent.klevin.ad.delegate;

final class AdTypeResolver {
    static AdType resolve(long template) {
        switch ((int) (template / 100)) {
            case 1:
                return AdType.SPLASH_AD;
            case 2:
                return AdType.INTERSTITIAL_AD;
            case 3:
                return AdType.REWARD_AD;
            default:
                return AdType.NONE_AD;
        }
    }
}
