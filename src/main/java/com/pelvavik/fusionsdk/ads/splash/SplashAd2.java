/*
 * Splash ad that either fetches first and then shows into a ViewGroup, or does both in one call.
 */
package com.pelvavik.fusionsdk.ads.splash;

import android.view.ViewGroup;

public interface SplashAd2 extends SplashAd {
             void fetchAd();

             void fetchAndShowAd(ViewGroup viewGroup);

             void showAd(ViewGroup viewGroup);
}
