/*
 * Shows a Baidu banner inside a caller-supplied container. load calls bindBannerView, which
 * creates the SDK AdView for mPosId, attaches the listener made in onInit, sizes it and adds it to
 * the bottom of the container. From then on the SDK drives the flow: the listener turns ready,
 * show, click, close and failure events into IAdListener calls, first passing ready banners
 * through the optional filter. show does nothing, because the banner is already in the view tree
 * once load has run. Any error while building the view is caught, sets mFailed and is reported as
 * a failure.
 */
package com.pelnefen.game.ad.baidu;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.galrenex.leto.game.base.be.BaseAd;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;

import org.json.JSONObject;

public class BaiduBannerAD extends BaseAd {
    private static final String TAG = BaiduBannerAD.class.getSimpleName();
    /**
     * Built in onInit and handed to each new AdView, so onInit must run before load for SDK events
     * to be forwarded.
     */
    AdViewListener mAdViewListener;
    AdView mBannerAd;
    public BaiduBannerAD(Context context, ViewGroup container, AdConfig adConfig, int orientation,
                         IAdListener listener) {
        super(context, container,adConfig,orientation,listener);
    }

    private void bindBannerView() {
        try
        {
            // The context is cast to Activity; any other context throws ClassCastException, which
            // the catch below reports as a failure.
            mBannerAd = new AdView((Activity) mContext, mPosId);
            mBannerAd.setListener(mAdViewListener);
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            // Uses the shorter screen side so the banner has the same width in either orientation,
            // and keeps a 20:3 shape. For example, on a 1080x2340 screen mw is 1080 and mh is
            // 1080*3/20 = 162.
            int mw = Math.min(dm.widthPixels, dm.heightPixels);
            int mh = mw * 3 / 20;
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(mw, mh);
            // This rule only takes effect when the container is a RelativeLayout.
            rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // With no container, the AdView is still created and loads, but it never appears on
            // screen.
            if (null != mContainer) {
                mContainer.addView(mBannerAd, rllp);
            }
        } catch (Throwable  e) {
            LetoTrace.d(TAG, "bindBannerView failed:" + e.getMessage());
            mFailed = true;
            if (null != mAdListener) {
                mAdListener.onFailed(mAdInfo, "banner view create fail: " + e.getMessage());
            }
        }
    }


    @Override
    public void destroy() {
        if (null != mContainer) {
            // Clears every child of the container, not only the banner.
            mContainer.removeAllViews();
        }
        if (null != mBannerAd)
            mBannerAd.destroy();
    }

    @Override
    public void load() {
        try {
            bindBannerView();
        } catch (Throwable e) {

        }
    }

    @Override
    public void show() {
    }

    @Override
    protected void handlerTimeOut() {

    }

    @Override
    protected void onInit() {
        mAdViewListener = new AdViewListener() {
            @Override
            public void onAdReady(AdView adView) {
                LetoTrace.d(TAG, "onAdReady");
                // A filter that rejects the ad turns the ready event into a failure. On approval,
                // mBannerAd is replaced by the view the SDK delivered.
                if (BaiduADManager.getLetoBDFilter() != null) {
                    boolean passed = BaiduADManager.getLetoBDFilter().filterBDBannerView(
                            mPosId,
                            adView);
                    if (passed) {
                        LetoTrace.d(TAG, "check banner ad : it's ok");
                        mBannerAd = adView;
                        if (null != mAdListener)
                            mAdListener.onAdLoaded(mAdInfo, 1);
                    } else {
                        LetoTrace.d(TAG, "check banner ad : it's not ok");
                        if (null != mAdListener)
                            mAdListener.onFailed(mAdInfo, "check fail in filter");
                    }
                }
                else {
                    // Without a filter, the ad is always reported as loaded, with a count of 1.
                    if (null != mAdListener)
                        mAdListener.onAdLoaded(mAdInfo, 1);
                }
            }

            @Override
            public void onAdShow(JSONObject jSONObject) {
                LetoTrace.w(TAG, "onAdShow");
                if (null != mAdListener) {
                    mAdListener.onPresent(mAdInfo);
                }
            }

            @Override
            public void onAdClick(JSONObject jSONObject) {
                LetoTrace.w(TAG, "onAdClick");
                if (null != mAdListener) {
                    mAdListener.onClick(mAdInfo);
                }
            }

            @Override
            public void onAdFailed(String s) {
                LetoTrace.d(TAG, "onAdFailed:" + s);
                // Marks the shared failed state before notifying, so the base class sees the
                // failure even when there is no listener.
                mFailed = true;
                if (null != mAdListener) {
                    mAdListener.onFailed(mAdInfo, s);
                }
            }

            @Override
            public void onAdSwitch() {
                LetoTrace.d(TAG, "onAdSwitch");
            }

            @Override
            public void onAdClose(JSONObject jSONObject) {

                if (null != mAdListener) {
                    mAdListener.onDismissed(mAdInfo);
                }
            }
        };
    }
}
