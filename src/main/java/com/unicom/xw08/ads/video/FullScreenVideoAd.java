/*
 * Loaded full-screen video ad whose one operation is showing it over an Activity.
 */
package com.unicom.xw08.ads.video;

import android.app.Activity;

public interface FullScreenVideoAd {
    /**
     * 展示全屏视频广告
     * @param activity 当前context
     */
    void showAd(Activity activity);
}
