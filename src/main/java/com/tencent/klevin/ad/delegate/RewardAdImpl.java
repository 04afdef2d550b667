/*
 * Reward video ad handle. A BaseAd2 built for REWARD_AD supplies validity and the show-time
 * checks. show launches RewardAdActivity with the common extras plus the request's reward
 * duration, mute and trigger settings and the video URL. The listener and the cover bitmap set via
 * setCover reach the activity through static fields, so they belong to whichever reward ad was
 * shown last until the clear methods reset them. Unlike the other formats, show checks no local
 * creative file.
 */
package com.tencent.klevin.ad.delegate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.RewardAdRequest;
import com.tencent.klevin.ads.bean.AdBean;
import com.tencent.klevin.ads.view.RewardAdActivity;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

public class RewardAdImpl extends RewardAd {

    private static RewardAdListener activeListener;
    /**
     * Holds the cover of the last shown ad so the activity can read it without putting a bitmap in
     * the intent.
     */
    private static Bitmap activeCover;
    private BaseAd2 baseAd;
    private RewardAdRequest request;
    private String videoUrl;
    private Bitmap cover;
    private RewardAdListener listener;

    public RewardAdImpl(Sspservice.SspResponse sspResponse, RewardAdRequest request, String videoUrl, String adPath) {
        this.baseAd = new BaseAd2(sspResponse, adPath, AdType.REWARD_AD);
        this.request = request;
        this.videoUrl = videoUrl;
    }

    public static void clearActiveCover() {
        RewardAdImpl.activeCover = null;
    }


    public static RewardAdListener getActiveListener() {
        return activeListener;
    }

    public static Bitmap getActiveCover() {
        return activeCover;
    }

    public static void clearActiveListener() {
        RewardAdImpl.activeListener = null;
    }

    public void setCover(Bitmap bitmap) {
        cover = bitmap;
    }

    /**
     * Builds a new AdBean from the stored response on each call; the delegate reads the cover URL
     * from it.
     */
    public AdBean getAdBean() {
        return new AdBean(baseAd.sspResponse);
    }

    @Override
    public boolean isValid() {
        return baseAd.isAvailable();
    }

    @Override
    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        Context context = KlevinManager.getInstance().getContext();
        if(!baseAd.canShow(context, listener)){
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, RewardAdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ads", new AdBean(baseAd.sspResponse));
        intent.putExtra("type", baseAd.templateType);
        intent.putExtra("path", baseAd.adPath);
        intent.putExtra("posId", request.getPosId());

        //激励广告专有
        intent.putExtra("adRewardDuration", request.getRewardTime());
        intent.putExtra("autoMute", request.isAutoMute());
        intent.putExtra("adRewardTrigger", request.getRewardTrigger());
        intent.putExtra("videoUrl", videoUrl);

        // Both statics are set before startActivity so the activity finds them on creation; if no
        // cover was ever set, null is passed.
        activeListener = this.listener;
        activeCover = cover;
        context.startActivity(intent);
        ARMLog.e("KLEVINSDK_rewardAd", "showAD startActivity | type is: " + baseAd.templateType);

        // After this, isValid and another show on this instance fail as already exposed.
        baseAd.markExposed();
    }
}
