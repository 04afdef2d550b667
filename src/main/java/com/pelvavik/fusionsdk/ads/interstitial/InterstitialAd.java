/*
 * Handle to a loaded interstitial ad, shown over a given Activity and later destroyed.
 */
package com.pelvavik.fusionsdk.ads.interstitial;

import android.app.Activity;

public interface InterstitialAd {
             void destroy();

             void show(Activity activity);
}
