package com.unicom.xw08.ads.video;

import android.view.View;

import com.unicom.xw08.ads.CommonListener;

import java.util.List;

/**
 * 内容视频消息回调
 */
public interface DrawVideoAdListener extends CommonListener {
    /**
     * 渲染宣传视频广告代码成功
     */
     void onRenderSuccess(DrawVideoAd drawVideoAd);
    /**
     * 渲染宣传视频广告代码失败
     */
     void onRenderFail(DrawVideoAd drawVideoAd);
    /**
     * 视频出错
     */
     void onVideoError(DrawVideoAd drawVideoAd, int errorCode, String errorMsg);
    /**
     * DrawVideoAd成功加载
     */
     void onDrawVideoAdLoad(List<DrawVideoAd> ad);
    /**
     * 视频加载
     */
     void onVideoLoad(DrawVideoAd drawVideoAd);
    /**
     * 开始播放
     */
     void onVideoAdStartPlay(DrawVideoAd drawVideoAd);
    /**
     * 暂停
     */
     void onVideoAdPaused(DrawVideoAd drawVideoAd);
    /**
     * 继续播放
     */
     void onVideoAdContinuePlay(DrawVideoAd drawVideoAd);
    /**
     * 当前播放进度
     */
     void onVideoProgressUpdate(DrawVideoAd drawVideoAd, long current, long duration);
    /**
     * 广告点击回调
     */
     void onAdClicked(DrawVideoAd drawVideoAd, View view);
    /**
     * 广告展示回调
     */
     void onAdShow(DrawVideoAd drawVideoAd);
    /**
     * 播放完成
     */
     void onVideoAdComplete(DrawVideoAd drawVideoAd);
}
