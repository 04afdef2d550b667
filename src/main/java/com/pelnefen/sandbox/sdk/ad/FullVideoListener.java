package com.pelnefen.sandbox.sdk.ad;

public interface FullVideoListener {
    /**
     * 视频加载成功
     *
     * @param adInfo
     */
    void onFullVideoAdLoaded(LSBAdInfo adInfo);

    /**
     * 视频开始播放回调
     *
     * @param adInfo
     */
    void onFullVideoAdShow(LSBAdInfo adInfo);

    /**
     * 视频加载失败
     *
     * @param error
     */
    void onFullVideoAdFailed(LSBAdError error);

    /**
     * 视频播放达奖励条件回调
     */
    void onFullVideoAdReward();

    /**
     * 视频点击回调
     *
     * @param adInfo
     */
    void onFullVideoAdClicked(LSBAdInfo adInfo);

    /**
     * 视频关闭回调
     *
     * @param adInfo
     */
    void onFullVideoAdClosed(LSBAdInfo adInfo);
}
