/*
 * Rewarded video callbacks: the load callback hands over the ad to show, and later callbacks
 * report show, click, video completion, the reward with a verification string, and close. Failures
 * arrive through the inherited onError.
 */
package com.unicom.xw08.ads.rewardvideo;

import com.unicom.xw08.ads.CommonListener;

public interface RewardVideoAdListener extends CommonListener {

    /**
     * 激励视频广告加载完毕
     */
    void onRewardVideoAdLoad(RewardVideoAd ad);

    /**
     * 激励视频广告展示
     */
    void onAdShow();

    /**
     * 激励视频广告被用户点击
     */
    void onAdClicked();

    /**
     * 激励视频广告视频播放结束
     */
    void onVideoComplete();

    /**
     * 激励视频广告奖励回调
     */
    void onReward(String verifyResult);

    /**
     * 激励视频广告被用户关闭
     */
    void onAdClosed();

}
