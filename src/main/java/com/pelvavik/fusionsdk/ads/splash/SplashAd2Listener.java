/*
 * Splash callbacks beyond CommonListener: onSplashAdLoad delivers the SplashAd2, and receive,
 * show, click and close events follow.
 */
package com.pelvavik.fusionsdk.ads.splash;

import com.unicom.xw08.ads.CommonListener;

public interface SplashAd2Listener extends CommonListener {
             void onAdClicked();

             void onAdClosed();

             void onAdReceive();

             void onAdShow();

             void onSplashAdLoad(SplashAd2 splashAd2);
}
