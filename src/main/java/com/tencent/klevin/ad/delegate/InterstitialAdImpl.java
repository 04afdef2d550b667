/*
 * Interstitial ad handle. Validity comes from a BaseAd2 built for INTERSTITIAL_AD. show runs its
 * checks, confirms the creative file at adPath exists, then launches InterstitialAdActivity with
 * the response, template type, path and position id as extras. The caller's listener reaches that
 * activity through a static field rather than the intent, so only the most recently shown
 * interstitial's listener is reachable until clearActiveListener.
 */
package com.tencent.klevin.ad.delegate;

import android.content.Context;
import android.content.Intent;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ads.ad.InterstitialAd;
import com.tencent.klevin.ads.ad.InterstitialAdRequest;
import com.tencent.klevin.ads.bean.AdBean;
import com.tencent.klevin.ads.view.InterstitialAdActivity;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

import java.io.File;

public class InterstitialAdImpl extends InterstitialAd {

    /**
     * Shared by all instances; set in show just before the activity starts.
     */
    private static InterstitialAdListener activeListener;
    private BaseAd2 baseAd;
    private InterstitialAdRequest request;
    private InterstitialAdListener listener;

    public InterstitialAdImpl(Sspservice.SspResponse sspResponse, InterstitialAdRequest request, String adPath) {
        this.baseAd = new BaseAd2(sspResponse, adPath, AdType.INTERSTITIAL_AD);
        this.request = request;
    }


    public static InterstitialAdListener getActiveListener() {
        return activeListener;
    }

    public static void clearActiveListener() {
        InterstitialAdImpl.activeListener = null;
    }

    @Override
    public boolean isValid() {
        return baseAd.isAvailable();
    }

    @Override
    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        Context context = KlevinManager.getInstance().getContext();
        // canShow reports its own error to the listener, so nothing more is reported here.
        if(!baseAd.canShow(context, listener)){
            return;
        }

        File file = new File(baseAd.adPath);
        if (!file.exists()) {
            ARMLog.s("KLEVINSDK_interstitialAd", "无广告素材展示");
            if(listener != null){
                listener.onAdError(AdErrorCode.AD_REQUEST_PARSEDATA_FAIL.code, AdErrorCode.AD_REQUEST_PARSEDATA_FAIL.message);
            }
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, InterstitialAdActivity.class);
        // Needed because the context comes from the SDK manager and need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ads", new AdBean(baseAd.sspResponse));
        intent.putExtra("type", baseAd.templateType);
        intent.putExtra("path", baseAd.adPath);
        intent.putExtra("posId", request.getPosId());

        // Published before startActivity so the activity can read it when it is created.
        InterstitialAdImpl.activeListener = this.listener;
        context.startActivity(intent);
        ARMLog.e("KLEVINSDK_interstitialAd", "showAD startActivity | type is: " + baseAd.templateType);
        // Marked after the launch; a later show or isValid on this instance then fails as already
        // exposed.
        baseAd.markExposed();
    }
}
