/*
 * Splash ad split into two steps: fetchAd loads it and showAd displays it in a container.
 */
package com.unicom.xw08.ads.splash;

import android.view.ViewGroup;

public interface SplashAd2 extends SplashAd{
    void fetchAd();
    void showAd(ViewGroup container);
}
