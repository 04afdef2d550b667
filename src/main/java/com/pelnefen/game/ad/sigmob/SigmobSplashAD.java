/*
 * Shows a Sigmob splash ad inside the given container. load() only builds the request (automatic
 * hiding off, fetch delay 5, app title from the package's app name, empty description). show()
 * then creates WindSplashAD with that request and a listener that forwards present, failure, click
 * and close events to mAdListener. onInit and handlerTimeOut do nothing, and destroy empties the
 * container.
 */
package com.pelnefen.game.ad.sigmob;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.be.BaseAd;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;

public class SigmobSplashAD extends BaseAd {
    private static final String TAG = SigmobSplashAD.class.getSimpleName();
    WindSplashAD mWindSplashAD;
    WindSplashAdRequest splashAdRequest;
    public SigmobSplashAD(Context context, ViewGroup container, AdConfig config, int orientation, IAdListener adListener) {
        super(context, container, config, orientation, adListener);
    }

    @Override
    public void show() {
        showSplashAd();
    }


    @Override
    protected void handlerTimeOut() {

    }

    @Override
    protected void onInit() {

    }

    @Override
    public void load() {
        loadSplashAd();
    }

    @Override
    public void destroy() {
        // Clearing the container removes the splash views added during show.
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
    }

    private void loadSplashAd(){
        try {
            // A new request replaces any earlier one on each load; an exception is only printed,
            // so splashAdRequest can stay null.
            splashAdRequest = new WindSplashAdRequest(mPosId,null,null);
            // Automatic hiding is turned off on the request.
            splashAdRequest.setDisableAutoHideAd(true);
            splashAdRequest.setFetchDelay(5);
            splashAdRequest.setAppTitle(BaseAppUtil.getAppName(mContext, mContext.getPackageName()));
            splashAdRequest.setAppDesc("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSplashAd(){
        // show() without a prior load builds the request first.
        if (splashAdRequest == null){
            loadSplashAd();
        }
        if (mContext != null && mContext instanceof Activity) {
            // A new WindSplashAD is created on every show and replaces the previous reference.
            mWindSplashAD = new WindSplashAD((Activity) mContext, mContainer,splashAdRequest,new WindSplashADListener(){

                @Override
                public void onSplashAdSuccessPresentScreen() {
                    LetoTrace.d(TAG,"onSplashAdSuccessPresentScreen");
                    if (mAdListener != null) {
                        mAdListener.onPresent(mAdInfo);
                    }
                }


                @Override
                public void onSplashAdFailToPresent(WindAdError windAdError, String s) {
                    LetoTrace.d(TAG,"onSplashAdFailToPresent:errorMessage = " +windAdError.getMessage());
                    if (mAdListener != null) {
                        // The SDK's error message only goes to the log; the listener always gets
                        // the fixed text "onNoAdError".
                        mAdListener.onFailed(mAdInfo, "onNoAdError");
                    }
                }

                @Override
                public void onSplashAdClicked() {
                    LetoTrace.d(TAG,"onSplashAdClicked");
                    if (mAdListener != null) {
                        mAdListener.onClick(mAdInfo);
                    }
                }

                @Override
                public void onSplashClosed() {
                    LetoTrace.d(TAG,"onSplashClosed");
                    if (mAdListener != null) {
                        mAdListener.onDismissed(mAdInfo);
                    }
                }
            });
        } else {
            if (mAdListener != null) {
                mAdListener.onFailed(mAdInfo, "context is need activity");
            }
        }
    }
}
