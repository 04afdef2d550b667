package com.pelnefen.sandbox.sdk.ad;

public interface RewardedVideoListener {
    /**
     * 视频播放达奖励条件回调
     */
    void onRewardedVideoAdReward();

    /**
     * 视频开始播放回调
     *
     * @param adInfo
     */
    void onRewardedVideoAdShow(LSBAdInfo adInfo);

    /**
     * 广告视频点击回调
     *
     * @param adInfo
     */
    void onRewardedVideoAdClicked(LSBAdInfo adInfo);

    /**
     * 视频加载失败
     *
     * @param error
     */
    void onRewardedVideoAdFailed(LSBAdError error);

    /**
     * 视频加载成功
     *
     * @param adInfo
     */
    void onRewardedVideoAdLoaded(LSBAdInfo adInfo);

    /**
     * 激励视频关闭回调
     *
     * @param adInfo
     */
    void onRewardedVideoAdClosed(LSBAdInfo adInfo);
}
