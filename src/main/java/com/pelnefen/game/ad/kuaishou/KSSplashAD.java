/*
 * Loads a splash ad from KsAdSDK and places it into mContainer as a support Fragment. onInit
 * checks that the context is a FragmentActivity, then builds a scene from the numeric position id
 * and a load listener. load sends the request, and the listener passes the ad through the optional
 * KSADManager filter to postLoaded. postLoaded stores the ad, reports it as loaded, gets an SDK
 * Fragment wired to an interaction listener and adds it to the container, so the ad appears on
 * load rather than on show. destroy removes that Fragment and drops both references.
 */
package com.pelnefen.game.ad.kuaishou;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.galrenex.leto.game.base.be.BaseAd;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;

public class KSSplashAD extends BaseAd {
    private final static String TAG = "GDTSplashAd";

    KsScene mSceneAd;

    /**
     * Set in postLoaded and cleared in destroy.
     */
    KsSplashScreenAd mSplashScreenAd;

    /**
     * Kept only when the Fragment was actually added, so destroy removes only what postLoaded
     * committed.
     */
    Fragment mSplashFragment;

    KsLoadManager.SplashScreenAdListener mSplashADListener;
    KsSplashScreenAd.SplashScreenAdInteractionListener mSplashADInteractionListener;

    public KSSplashAD(Context mContext, ViewGroup mContainer, AdConfig mAdConfig, int mOrientation, IAdListener mAdListener) {
        super(mContext, mContainer, mAdConfig, mOrientation, mAdListener);
    }

    /**
     * Marks the load as done, records the ad and its eCPM, and fires onAdLoaded with a count of 1.
     * Only then does it build the display Fragment, so the listener hears onAdLoaded before the ad
     * is on screen.
     */
    private void postLoaded(final KsSplashScreenAd ad) {
        loaded = true;
        loading = false;
        mFailed = false;
        clearTimeout();
        mSplashScreenAd = ad;
        if (mAdInfo != null && ad != null) {
            mAdInfo.setAdEcpm(ad.getECPM());
        }
        if (mAdListener != null) {
            mAdListener.onAdLoaded(mAdInfo, 1);
        }

        // End and skip both report onDismissed. Show errors become onFailed with the SDK's text.
        // The three download-tips methods have empty bodies and no @Override.
        Fragment fragment = mSplashScreenAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (mAdListener != null) {
                    mAdListener.onClick(mAdInfo);
                }
            }

            @Override
            public void onAdShowError(int i, String s) {
                if (mAdListener != null) {
                    mAdListener.onFailed(mAdInfo, "show error: " + s);
                }
            }

            @Override
            public void onAdShowStart() {
                if (mAdListener != null) {
                    mAdListener.onPresent(mAdInfo);
                }
            }

            @Override
            public void onAdShowEnd() {
                if (mAdListener != null) {
                    mAdListener.onDismissed(mAdInfo);
                }
            }

            public void onDownloadTipsDialogShow() {

            }

            public void onDownloadTipsDialogDismiss() {

            }

            public void onDownloadTipsDialogCancel() {

            }

            @Override
            public void onSkippedAd() {
                if (mAdListener != null) {
                    mAdListener.onDismissed(mAdInfo);
                }
            }
        });
        // The Fragment is added only when there is a container and the context is a
        // FragmentActivity, and the container's view id is the target. commitAllowingStateLoss
        // lets the commit go ahead even after the activity has saved its state.
        if (mContainer != null && mContext != null && mContext instanceof FragmentActivity) {
            mSplashFragment = fragment;
            ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                    .add(mContainer.getId(), fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void handlerTimeOut() {
    }

    @Override
    public void load() {
        // Repeats the FragmentActivity check from onInit. On a mismatch the failure is reported
        // and no request is sent. This load starts no timeout.
        if (!(mContext instanceof FragmentActivity)) {
            if (mAdListener != null) {
                mAdListener.onFailed(mAdInfo, " context need FragmentActivity");
            }
            return;
        }
        KsAdSDK.getLoadManager().loadSplashScreenAd(mSceneAd, mSplashADListener);
    }

    @Override
    protected void onInit() {
        try {
            if (!(mContext instanceof FragmentActivity)) {
                if (mAdListener != null) {
                    mAdListener.onFailed(mAdInfo, " context need FragmentActivity");
                }
                return;
            }
            // A NumberFormatException from a non-numeric id is caught below, leaving mSceneAd and
            // the load listener null.
            long posid = Long.parseLong(mPosId);
            mSceneAd = new KsScene.Builder(posid).build();

            mSplashADListener = new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int i, String s) {
                    // Only mFailed is set on an error; loaded and loading keep their values.
                    mFailed = true;
                    if (mAdListener != null) {
                        mAdListener.onFailed(mAdInfo, s);
                    }
                }

                // Has an empty body and no @Override.
                public void onRequestResult(int i) {
                }

                @Override
                public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                    // A null ad is reported as a failure, and nothing is stored.
                    if (ksSplashScreenAd == null) {
                        if (mAdListener != null) {
                            mAdListener.onFailed(mAdInfo, "load ad is null");
                        }
                        return;
                    }

                    // With a filter installed, a rejected ad is reported as filtered and no new
                    // request is sent. Without a filter the ad goes straight to postLoaded.
                    if (KSADManager.getLetoKSFilter() != null) {
                        if (KSADManager.getLetoKSFilter().filterKSSplashAd(mPosId, ksSplashScreenAd)) {
                            LetoTrace.d(TAG, "check ks banner ad, it's ok");
                            postLoaded(ksSplashScreenAd);
                        } else {
                            LetoTrace.d(TAG, "check ks banner ad, it's not ok");
                            mFailed = true;
                            if (mAdListener != null) {
                                mAdListener.onFailed(mAdInfo, "load ad is filtered");
                            }
                        }
                    } else {
                        postLoaded(ksSplashScreenAd);
                    }
                }
            };
        } catch (Throwable error) {
            error.printStackTrace();
            if (mAdListener != null) {
                mAdListener.onFailed(mAdInfo, "init splash ad  error");
            }
        }
    }

    @Override
    public void show() {
        // The Fragment was already added in postLoaded, so show only checks the context type and
        // reports a mismatch.
        if (!(mContext instanceof FragmentActivity)) {
            if (mAdListener != null) {
                mAdListener.onFailed(mAdInfo, " context need FragmentActivity");
            }
            return;
        }
    }

    @Override
    public void destroy() {
        // The Fragment is removed through the activity's support manager, the same one it was
        // added with. Both references are cleared either way, so a later load begins with no
        // stored ad.
        if (mSplashFragment != null && mContext instanceof FragmentActivity) {
            ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                    .remove(mSplashFragment).commitAllowingStateLoss();
        }
        mSplashFragment = null;
        mSplashScreenAd = null;
    }
}
