package com.unicom.xw08.ads.video;

import android.view.View;

import com.unicom.xw08.ads.CommonListener;

import java.util.List;

/**
 * 模板视频广告播放信息回调
 */
public interface NativeExpressVideoAdListener extends CommonListener {

    /**
     * 渲染宣传视频广告代码成功
     */
     void onRenderSuccess(NativeExpressVideoAd ad);
    /**
     * 渲染宣传视频广告代码失败
     */
     void onRenderFail(NativeExpressVideoAd ad);
    /**
     * 视频出错
     */
     void onVideoError(NativeExpressVideoAd ad, int errorCode, String errorMsg);
    /**
     * 获取到信息流广告数据
     */
    void onNativeExpressVideoAdLoad(List<NativeExpressVideoAd> ad);
    /**
     * 视频加载
     */
    void onVideoLoad(NativeExpressVideoAd ad);
    /**
     * 开始播放
     */
    void onVideoAdStartPlay(NativeExpressVideoAd ad);
    /**
     * 暂停
     */
    void onVideoAdPaused(NativeExpressVideoAd ad);
    /**
     * 继续播放
     */
    void onVideoAdContinuePlay(NativeExpressVideoAd ad);
    /**
     * 当前播放进度
     */
    void onVideoProgressUpdate(NativeExpressVideoAd ad, long current, long duration);
    /**
     * 广告点击回调
     */
    void onAdClicked(NativeExpressVideoAd ad, View view);
    /**
     * 广告展示回调
     */
     void onAdShow(NativeExpressVideoAd ad);
    /**
     * 播放完成
     */
    void onVideoAdComplete(NativeExpressVideoAd ad);
}
