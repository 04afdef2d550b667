/*
 * Wraps an interstitial ad from KsAdSDK behind the BaseAd contract and reports to an IAdListener.
 * onInit tells the base class that no ad container is needed, then builds a scene and the
 * interaction listener. load builds its own scene from mPosId on each request, stores the first ad
 * returned, updates the inherited loaded, loading and mFailed flags, and copies the ad's eCPM onto
 * mAdInfo. show attaches the interaction listener and plays the stored ad on the hosting Activity,
 * in landscape when mOrientation asks for it. Click, close and show events map to onClick,
 * onDismissed and onPresent; the video events are only logged.
 */
package com.pelnefen.game.ad.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.galrenex.leto.game.base.be.BaseAd;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.util.List;

public class KSInterstitialAD extends BaseAd {
    private static final String TAG = KSInterstitialAD.class.getSimpleName();

    /**
     * Built in onInit and attached to the stored ad on each show call.
     */
    KsInterstitialAd.AdInteractionListener mInterstitialListener;

    /**
     * Built in onInit. load does not use it; it builds a separate scene from the same id for each
     * request.
     */
    KsScene mSceneAd;

    /**
     * Set by a successful load and cleared by destroy. show reports a failure and returns while
     * this is null.
     */
    private KsInterstitialAd mInterstitialAd;

    public KSInterstitialAD(Context context, ViewGroup adContainer, AdConfig adConfig, int orientation, IAdListener AdListener) {
        super(context, adContainer, adConfig, orientation, AdListener);
    }

    @Override
    public void destroy() {
        try {
            if (mInterstitialAd != null) {
                mInterstitialAd = null;
            }
            clearTimeout();
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    @Override
    public void load() {
        LetoTrace.d(TAG, "load ...");
        try {
            long posid = Long.parseLong(mPosId);
            KsScene scene = new KsScene.Builder(posid).build();
            KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // On an SDK error the flags switch to failed, and both the code and the
                    // message go into the failure text.
                    LetoTrace.d(TAG, "onError: code=" + code + ", message=" + msg);
                    loaded = false;
                    loading = false;
                    mFailed = true;
                    if (mAdListener != null) {
                        String message = "load exception, code=" + code + ", message=" + msg;
                        mAdListener.onFailed(mAdInfo, message);
                    }
                }

                // Has no @Override and only logs the reported count.
                public void onRequestResult(int i) {
                    LetoTrace.d(TAG, "onRequestResult number=" + i);
                }

                @Override
                public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                    LetoTrace.d(TAG, "onInterstitialAdLoad");
                    // A null or empty list counts as a failure and returns before anything is
                    // stored. Any earlier mInterstitialAd keeps its value.
                    if (list == null || list.size() <= 0) {
                        loaded = false;
                        loading = false;
                        mFailed = true;
                        if (mAdListener != null) {
                            mAdListener.onFailed(mAdInfo, "load ad size = 0");
                        }
                        return;
                    }
                    // The flags are set before the ad is stored. Only the first ad of the list is
                    // kept.
                    loaded = true;
                    loading = false;
                    mFailed = false;
                    mInterstitialAd = list.get(0);
                    LetoTrace.d(TAG, "\u63d2\u5c4f\u2f34\u544a\u8bf7\u6c42\u6210\u529f");
                    // The eCPM is copied before onAdLoaded, so the listener can read the price
                    // from mAdInfo during that callback.
                    if (mAdInfo != null && mInterstitialAd != null) {
                        mAdInfo.setAdEcpm(mInterstitialAd.getECPM());
                    }
                    if (mAdListener != null) {
                        mAdListener.onAdLoaded(mAdInfo, 1);
                    }
                }
            });
        } catch (Throwable error) {
            error.printStackTrace();
            if (mAdListener != null) {
                mAdListener.onFailed(mAdInfo, "load exception");
            }
        }
    }

    @Override
    protected void onInit() {
        try {
            // Tells the base class that this ad needs no container view. It is set before the id
            // is parsed, so it still holds if parsing fails.
            setNeedAdContainer(false);
            long posid = Long.parseLong(mPosId);
            mSceneAd = new KsScene.Builder(posid).build();

            // Only onAdClicked, onAdClosed and onAdShow reach mAdListener. The page-dismiss, skip
            // and video callbacks are only logged, so a dismissal is reported to the listener only
            // through onAdClosed.
            mInterstitialListener = new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LetoTrace.d(TAG, "onAdClicked");
                    if (mAdListener != null) {
                        mAdListener.onClick(mAdInfo);
                    }
                }

                @Override
                public void onAdClosed() {
                    LetoTrace.d(TAG, "onAdClosed");
                    if (mAdListener != null) {
                        mAdListener.onDismissed(mAdInfo);
                    }
                }

                @Override
                public void onAdShow() {
                    LetoTrace.d(TAG, "onAdShow");
                    if (mAdListener != null) {
                        mAdListener.onPresent(mAdInfo);
                    }
                }

                @Override
                public void onPageDismiss() {
                    LetoTrace.d(TAG, "onPageDismiss");
                }

                @Override
                public void onSkippedAd() {
                    LetoTrace.d(TAG, "onSkippedAd");
                }

                @Override
                public void onVideoPlayEnd() {
                    LetoTrace.d(TAG, "onVideoPlayEnd");
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    LetoTrace.d(TAG, "onVideoPlayError: code=" + i + ", extra=" + i1);
                }

                @Override
                public void onVideoPlayStart() {
                    LetoTrace.d(TAG, "onVideoPlayStart");
                }
            };
        } catch (Throwable error) {
            error.printStackTrace();
            if (mAdListener != null) {
                mAdListener.onFailed(mAdInfo, "init video ad  error");
            }
        }
    }

    @Override
    protected void handlerTimeOut() {

    }

    @Override
    public void show() {
        LetoTrace.d(TAG, "show ...");
        try {
            // Without a loaded ad, show fails through the listener instead of throwing on a null
            // reference.
            if (mInterstitialAd == null) {
                if (mAdListener != null) {
                    mAdListener.onFailed(mAdInfo, "show exception: the ad isn't ready");
                }
                return;
            }
            // The listener is attached before showing, so the first show event already reaches
            // mAdListener.
            mInterstitialAd.setAdInteractionListener(mInterstitialListener);
            if (mContext instanceof Activity) {
                // Both branches build a play config. Landscape adds showLandscape(true); any other
                // orientation uses a plain built config.
                if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                            .showLandscape(true).build();
                    mInterstitialAd.showInterstitialAd((Activity) mContext, playConfig);
                } else {
                    KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                            .build();
                    mInterstitialAd.showInterstitialAd((Activity) mContext, playConfig);
                }
            } else {
                // A Context that is not an Activity cannot host the interstitial, so the attempt
                // is reported as failed.
                if (mAdListener != null) {
                    mAdListener.onFailed(mAdInfo, "show exception: context need activity");
                }
            }
        } catch (Throwable error) {
            // Any throw from the SDK during show is printed and turned into a generic show
            // failure.
            error.printStackTrace();
            if (mAdListener != null) {
                mAdListener.onFailed(mAdInfo, "show exception");
            }
        }
    }
}
