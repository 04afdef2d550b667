/*
 * Handle to one DrawVideoAd instance: callers tag it, call render, take its view from
 * getNativeExpressView and destroy it when finished.
 */
package com.unicom.xw08.ads.video;

import android.view.View;

public interface DrawVideoAd {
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
