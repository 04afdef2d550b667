/*
 * Wraps the ad SDK's SplashAd in the base ad lifecycle. load() or show() builds the SplashAd when
 * none exists, calls loadAndShow into the container and starts the base-class timeout. Results
 * arrive through the single mSplashlistener field, which updates the shared loading, loaded and
 * mFailed flags, clears the timeout on present or failure, and forwards each event to mAdListener.
 * If the timeout fires first, handlerTimeOut reports a failure instead. destroy() clears the
 * timeout and releases the SplashAd, so a later load or show builds a new one.
 */
package com.pelnefen.game.ad.baidu;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.galrenex.leto.game.base.be.BaseAd;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;

public class BaiduSplashAD extends BaseAd {
    private static final String TAG = BaiduSplashAD.class.getSimpleName();
    /**
     * Null until load or show builds it and reset to null by destroy; both methods test this field
     * to decide whether to create a new instance.
     */
    SplashAd mSplashAd;

    public BaiduSplashAD(Context context, ViewGroup container, AdConfig adConfig, int orientation, IAdListener listener) {
        super(context, container, adConfig, orientation, listener);
    }

    private void initVideoAd(boolean fetchAd) {
        // The request size is fixed at 360 by 640, and every extra goes to the SDK as a string,
        // with fetchAd turned into "true" or "false".
        RequestParameters.Builder builder = new RequestParameters.Builder().setHeight(640).setWidth(360).
                addExtra("fetchAd", fetchAd ? "true" : "false").
                addExtra("shake_logo_size", "80").
                addExtra("displayDownloadInfo", "true").
                addExtra("use_dialog_frame", "false").
                addExtra("display_region", "false").
                addExtra("region_click", "false");
        // mSplashlistener is an instance field initializer, so it is already set when show calls
        // this after construction.
        mSplashAd = new SplashAd(mContext, mPosId, builder.build(), mSplashlistener);
    }


    @Override
    public void destroy() {
        try {
            // Clearing the timeout first keeps handlerTimeOut from reporting a failure for an ad
            // that is already torn down.
            clearTimeout();
            if (mSplashAd != null) {
                mSplashAd.destroy();
                // Dropping the reference makes the next load or show construct a fresh SplashAd.
                mSplashAd = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handlerTimeOut() {
        // Runs when the timeout started in load or show was not cleared by a present or failure
        // callback; only the listener is told, and the flags keep their values.
        LetoTrace.d(TAG, "load time out...");
        if (mAdListener != null) {
            mAdListener.onFailed(mAdInfo, "load time out");
        }
    }

    @Override
    public void load() {
        try {
            LetoTrace.d(TAG, "load...");
            if (mSplashAd == null) {
                // Built without RequestParameters, unlike the show path through initVideoAd.
                mSplashAd = new SplashAd(mContext, mPosId, mSplashlistener);
            }
            mSplashAd.loadAndShow(mContainer);
            // The flag and timeout are set only after loadAndShow returns; if it throws, the catch
            // reports the failure and neither is set.
            loading = true;
            startTimeout();
        } catch (Throwable e) {
            e.printStackTrace();
            if (mAdListener != null) {
                mAdListener.onFailed(mAdInfo, "load exception: " + e.getLocalizedMessage());
            }
        }
    }

    @Override
    protected void onInit() {
        LetoTrace.d(TAG, "onInit");
    }

    @Override
    public void show() {
        try {
            LetoTrace.d(TAG, "show...");
            // This check fires only when a listener is present to receive the failure.
            if (mContainer == null && mAdListener != null) {
                mAdListener.onFailed(mAdInfo, "ad container is null");
                return;
            }
            // A request starts only when no SplashAd exists yet; if load() already built one,
            // show() does nothing more.
            if (mSplashAd == null) {
                initVideoAd(true);
                mSplashAd.loadAndShow(mContainer);
                loading = true;
                startTimeout();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (mAdListener != null) {
                mAdListener.onFailed(mAdInfo, "load exception: " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Shared by both construction paths; each callback updates the base-class flags before
     * notifying the listener.
     */
    SplashInteractionListener mSplashlistener = new SplashInteractionListener() {
        /**
         * 开屏拉取成功
         */
        public void onADLoaded() {
            LetoTrace.d(TAG, "onADLoaded");
            // A load success marks the ad loaded but leaves the timeout running; only onAdPresent
            // or onAdFailed clear it.
            mFailed = false;
            loaded = true;
            loading = false;
            if (mAdListener != null) {
                mAdListener.onAdLoaded(mAdInfo, 1);
            }
        }

        /**
         * 开屏展示成功
         */
        public void onAdPresent() {
            LetoTrace.d(TAG, "onAdPresent");
            loading = false;
            loaded = true;
            mFailed = false;
            clearTimeout();
            if (mAdListener != null) {
                mAdListener.onPresent(mAdInfo);
            }
        }

        /**
         * 开屏展示失败
         */
        @Override
        public void onAdFailed(String reason) {
            LetoTrace.d(TAG, "onAdFailed: " + reason);
            mFailed = true;
            loaded = false;
            loading = false;
            clearTimeout();
            if (mAdListener != null) {
                mAdListener.onFailed(mAdInfo, reason);
            }
        }

        /**
         * 开屏素材加载完毕——推广数据
         */
        public void onAdCacheSuccess() {
            LetoTrace.d(TAG, "onAdCacheSuccess");
        }

        /**
         * 开屏素材加载失败——推广数据
         */
        public void onAdCacheFailed() {
            LetoTrace.d(TAG, "onAdCacheFailed");
        }

        /**
         * 开屏点击
         */
        @Override
        public void onAdClick() {
            LetoTrace.d(TAG, "onAdClick");
            if (mAdListener != null) {
                mAdListener.onClick(mAdInfo);
            }
        }

        /**
         * 落地页被关闭
         */
        public void onLpClosed() {
            LetoTrace.d(TAG, "onLpClosed");
        }

        /**
         * 开屏消失
         */
        @Override
        public void onAdDismissed() {
            LetoTrace.d(TAG, "onAdDismissed");
            if (mAdListener != null)
                mAdListener.onDismissed(mAdInfo);
        }
    };
}
