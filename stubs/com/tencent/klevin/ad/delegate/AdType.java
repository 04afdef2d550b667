// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: its ad types.
package com.tencent.klevin.ad.delegate;

public enum AdType {
    NONE_AD, SPLASH_AD, INTERSTITIAL_AD, REWARD_AD
}
