/*
 * Loads and shows a Baidu interstitial ad through the base IAdListener. load calls onInit when no
 * ad object exists yet; onInit creates the SDK ad for mPosId and attaches a listener, and load
 * then requests the ad. On ready, the optional filter can reject the ad, and that rejection is
 * reported as a failure. show displays the ad only when the SDK reports it ready. The other SDK
 * events become present, click, dismiss and failure calls. handlerTimeOut is empty, so no timeout
 * ends a slow load.
 */
package com.pelnefen.game.ad.baidu;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;
import com.galrenex.leto.game.base.be.BaseAd;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;

public class BaiduInterstitialAD extends BaseAd {
    private static final String TAG = BaiduInterstitialAD.class.getSimpleName();
    /**
     * Created once and reused. destroy releases it in the SDK but keeps the reference, so a later
     * load does not create a new one.
     */
    private InterstitialAd mInterstitialAd;
    public BaiduInterstitialAD(Context context, ViewGroup container, AdConfig adConfig, int orientation ,IAdListener listener)
    {
        super(context,container,adConfig,orientation,listener);

    }

    @Override
    public void destroy() {
        if (null != mInterstitialAd) {
            mInterstitialAd.destroy();
        }
    }


    @Override
    protected void handlerTimeOut() {

    }



    @Override
    public void load() {
        try {
            // Also builds the listener, so the first load sets everything up.
            if (null == mInterstitialAd) {
                onInit();
            }
            if (null != mInterstitialAd) {
                // The result comes back later through onAdReady or onAdFailed on the listener set
                // in onInit.
                mInterstitialAd.loadAd();
            }
        } catch (Throwable  e) {
            if (null != mAdListener){
                mAdListener.onFailed(mAdInfo, "show exception");
            }
        }
    }


    @Override
    public void show() {
        try {
            // Asking for readiness prevents showing before onAdReady, which instead reports "ad
            // not ready".
            if (null != mInterstitialAd && mInterstitialAd.isAdReady()) {
                LetoTrace.i(TAG, "ad start to show");
                mInterstitialAd.showAd();
            } else {
                LetoTrace.i(TAG, "ad is not ready");
                if (null != mAdListener){
                    mAdListener.onFailed(mAdInfo, "ad not ready");
                }
            }
        } catch (Throwable  e) {
            if (null != mAdListener){
                mAdListener.onFailed(mAdInfo, "show exception");
            }
        }
    }

    @Override
    protected void onInit() {
        // Needs an Activity context; any other context throws here, and load reports it through
        // its catch.
        mInterstitialAd = new InterstitialAd((Activity) mContext, mPosId);
        mInterstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                // A rejected ad is reported as failed but is kept, so isAdReady may still be true
                // and show could still display it.
                if (BaiduADManager.getLetoBDFilter() != null) {
                    boolean passed = BaiduADManager.getLetoBDFilter().filterBDInterstitialAd(mPosId, mInterstitialAd);
                    if (passed) {
                        LetoTrace.d(TAG, "check interstitial ad : it's ok");
                        if (null != mAdListener){
                            mAdListener.onAdLoaded(mAdInfo, 1);
                        }
                    } else {
                        LetoTrace.d(TAG, "check interstitial ad : it's not ok");
                        if (null != mAdListener) {
                            mAdListener.onFailed(mAdInfo, "check fail in filter");
                        }
                    }
                } else {
                    if (null != mAdListener){
                        mAdListener.onAdLoaded(mAdInfo, 1);
                    }
                }
            }

            @Override
            public void onAdPresent() {
                if (null != mAdListener){
                    mAdListener.onPresent(mAdInfo);
                }
            }

            @Override
            public void onAdClick(InterstitialAd interstitialAd) {
                if (null != mAdListener){
                    mAdListener.onClick(mAdInfo);
                }
            }

            @Override
            public void onAdDismissed() {
                if (null != mAdListener){
                    mAdListener.onDismissed(mAdInfo);
                }
            }

            @Override
            public void onAdFailed(String s) {
                LetoTrace.d(TAG, "onAdFailed:" + s);
                // Sets the shared failed state for the base class before the listener is told.
                mFailed = true;
                if (null != mAdListener){
                    mAdListener.onFailed(mAdInfo, s);
                }
            }
        });
    }
}
