/*
 * Self-rendered ads arrive as a list on load. The show and click callbacks name the NativeAd
 * concerned, and click also passes the view that was touched.
 */
package com.unicom.xw08.ads.nativ;

import android.view.View;

import com.unicom.xw08.ads.CommonListener;

import java.util.List;

public interface NativeAdListener extends CommonListener {
    /**
     * 自渲染类型广告加载回调
     */
    void onNativeAdLoad(List<NativeAd> ads);

    /**
     * 自渲染类型广告展示回调
     */
    void onAdShow(NativeAd ad);

    /**
     * 自渲染类型广告点击回调
     */
    void onAdClicked(NativeAd ad, View clickView);
}
