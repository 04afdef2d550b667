/*
 * Template ad callbacks: a list of ads arrives on load, and each ad then reports render success or
 * failure, show, click with the touched view, and close. Every callback names the ad concerned, so
 * one listener can serve the whole list.
 */
package com.unicom.xw08.ads.nativ;

import android.view.View;

import com.unicom.xw08.ads.CommonListener;

import java.util.List;

public interface NativeExpressAdListener extends CommonListener {
    /**
     * 模板广告加载回调
     */
    void onNativeExpressAdLoad(List<NativeExpressAd> ads);

    /**
     * 模板广告展示回调
     */
    void onAdShow(NativeExpressAd ad);

    /**
     * 模板广告点击回调
     */
    void onAdClicked(NativeExpressAd ad, View clickView);

    /**
     * 模板广告关闭回调
     */
    void onAdClosed(NativeExpressAd ad);

    /**
     * 模板广告渲染成功回调
     */
    void onRenderSuccess(NativeExpressAd ad);

    /**
     * 模板广告渲染失败回调
     */
    void onRenderFail(NativeExpressAd ad);
}
