/*
 * Splash ad handle with the same flow as the interstitial. A BaseAd2 built for SPLASH_AD checks
 * network, SDK state, template type, expiry and exposure. show then requires the creative file at
 * adPath and launches SplashAdActivity with the response, template type, path and position id. The
 * listener reaches the activity through a static field that the last show overwrites and
 * clearActiveListener resets.
 */
package com.tencent.klevin.ad.delegate;

import android.content.Context;
import android.content.Intent;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ads.ad.SplashAd;
import com.tencent.klevin.ads.ad.SplashAdRequest;
import com.tencent.klevin.ads.bean.AdBean;
import com.tencent.klevin.ads.view.SplashAdActivity;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

import java.io.File;

public class SplashAdImpl extends SplashAd {

    /**
     * Shared across instances and read by the activity through getActiveListener.
     */
    private static SplashAdListener activeListener;
    private BaseAd2 baseAd;
    private SplashAdRequest request;
    private SplashAdListener listener;

    public SplashAdImpl(Sspservice.SspResponse sspResponse, SplashAdRequest request, String adPath) {
        this.baseAd = new BaseAd2(sspResponse, adPath, AdType.SPLASH_AD);
        this.request = request;
    }

    public static SplashAdListener getActiveListener() {
        return activeListener;
    }

    public static void clearActiveListener() {
        SplashAdImpl.activeListener = null;
    }

    @Override
    public boolean isValid() {
        return baseAd.isAvailable();
    }

    @Override
    public void setListener(SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        Context context = KlevinManager.getInstance().getContext();
        if(!baseAd.canShow(context, listener)){
            return;
        }

        File file = new File(baseAd.adPath);
        // A missing file is reported as a parse failure, the same code canShow uses for a bad
        // template.
        if (!file.exists()) {
            ARMLog.s("KLEVINSDK_splashAd", "无广告素材展示");
            if(listener != null){
                listener.onAdError(AdErrorCode.AD_REQUEST_PARSEDATA_FAIL.code, AdErrorCode.AD_REQUEST_PARSEDATA_FAIL.message);
            }
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, SplashAdActivity.class);
        // Required when starting an activity from a context that may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ads", new AdBean(baseAd.sspResponse));
        intent.putExtra("type", baseAd.templateType);
        intent.putExtra("path", baseAd.adPath);
        intent.putExtra("posId", request.getPosId());

        SplashAdImpl.activeListener = this.listener;
        context.startActivity(intent);
        ARMLog.e("KLEVINSDK_splashAd", "showAD startActivity | type is: "+baseAd.templateType);
        // Exposure is recorded only once startActivity returns; any early return above leaves the
        // ad showable.
        baseAd.markExposed();
    }
}
