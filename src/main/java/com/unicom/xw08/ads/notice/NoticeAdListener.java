package com.unicom.xw08.ads.notice;

import com.unicom.xw08.ads.CommonListener;

/**
 * 通知栏(Banner)广告回调
 */
public interface NoticeAdListener extends CommonListener {

    /**
     * 通知栏(Banner)广告加载回调
     */
    void onNoticeAdLoad(NoticeAd ad);

    /**
     * 通知栏广告展示成功回调
     */
    void onAdShow();

    /**
     * 通知栏广告点击回调
     */
    void onAdClicked();
}
