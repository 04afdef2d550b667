/*
 * Callbacks for a full-screen video ad: load hands over the ad, cached signals that the video can
 * be shown, and the rest report show, click, close, skip and completion.
 */
package com.unicom.xw08.ads.video;

import com.unicom.xw08.ads.CommonListener;

public interface FullScreenVideoAdListener extends CommonListener {
    /**
     * 全屏视频广告获取成功可以展示了
     * @param ad 全屏视频广告数据
     */
    void onFullScreenVideoAdLoad(FullScreenVideoAd ad);

    /**
     * 视频资源已经缓存可以展示广告了
     */
    void onFullScreenVideoCached();

    /**
     * 展示回调
     */
    void onAdShow();

    /**
     * 点击回调
     */
    void onAdClicked();

    /**
     * 全屏视频广告关闭的回调
     */
    void onAdClosed();

    /**
     * 视频跳过的回调
     */
    void onVideoSkipped();

    /**
     * 全屏视频广告曝光并播放完成的回调
     */
    void onVideoComplete();

}
