/*
 * Handle to one template video ad, with the same tag, render, view and destroy operations as
 * DrawVideoAd.
 */
package com.unicom.xw08.ads.video;

import android.view.View;

public interface NativeExpressVideoAd {
    /**
     * 设置视频tag
     *
     * @param videoTag tag
     */
    void setVideoTag(String videoTag);
    /**
     * 获取视频tag
     */
    String getVideoTag();
    /**
     * 获取广告View
     */
     View getNativeExpressView();
    /**
     * 开始渲染广告
     */
    void render();
    /**
     * 销毁广告实例
     */
    void destroy();
}
