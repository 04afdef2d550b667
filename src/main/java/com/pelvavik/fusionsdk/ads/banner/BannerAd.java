/*
 * Handle to a loaded banner ad, delivered through BannerAdListener.onBannerAdLoad.
 */
package com.pelvavik.fusionsdk.ads.banner;

public interface BannerAd {
             void destroy();
}
