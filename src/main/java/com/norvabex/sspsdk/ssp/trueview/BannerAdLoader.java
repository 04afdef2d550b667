/*
 * Requests a banner ad through the shared AdProvider and turns the outcome into BannerAdListener
 * calls. A response becomes a BannerAd2. If that banner produced no view, the listener gets error
 * 4; if building it or notifying the listener throws, the banner is released and the listener gets
 * error 2. Provider errors pass their code straight through, and any exception thrown by the
 * listener is logged instead of propagated.
 */
package com.norvabex.sspsdk.ssp.trueview;

import android.content.Context;

import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.ssp.model.AdResponse;
import com.norvabex.sspsdk.ssp.provider.AdLoadCallback;
import com.norvabex.sspsdk.ssp.provider.AdProvider;

public final class BannerAdLoader {

    public static void loadBannerAd(Context context,
                                    QyAdSlot qyAdSlot, IQYNative.BannerAdListener listener) {
        AdProvider.getInstance().setAdType(AdType.BANNER).setAdSlot(qyAdSlot).setCallback(new AdLoadCallback() {
            @Override
            public void onSuccess(AdResponse adResponse) {
                BannerAd2 bannerImpl = null;
                try {
                    bannerImpl = new BannerAd2(context, adResponse, qyAdSlot);
                    if (bannerImpl.getBannerView() != null) {
                        listener.onBannerAdLoad(bannerImpl);
                    } else {
                        listener.onError(4);
                    }
                } catch (Exception e) {
                    Logger.error("ssp_Banner", "onSuccess: ", e);
                    // bannerImpl is still null when the constructor itself threw; it is only set
                    // when construction finished and the listener call failed afterwards.
                    if (bannerImpl != null) {
                        bannerImpl.release();
                    }
                    listener.onError(2);
                }
            }

            @Override
            public void onError(int code, String msg) {
                try {
                    listener.onError(code);
                } catch (Throwable e) {
                    Logger.error("ssp_Banner", "onError: ", e);
                }
            }
        }).build().request();
    }
}
