/*
 * Adapts the shared rewarded-video object of the WindAd SDK to the BaseVideoAd contract. onInit
 * fetches that object, builds one request from mPosId and registers a single listener. The
 * listener turns each SDK event into an IVideoAdListener call and updates the loaded, loading and
 * mFailed flags of the base class. onInit must run before load and show, because both use the
 * object and request it sets. The context must be an Activity for load and show to reach the SDK.
 */
package com.pelnefen.game.ad.sigmob;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.be.BaseVideoAd;
import com.galrenex.leto.game.base.be.IVideoAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

public class SigmobVideoAD extends BaseVideoAd {
    private final static String TAG = SigmobVideoAD.class.getSimpleName();
    /**
     * Built once in onInit; its placement id serves both the load call and the readiness check in
     * show.
     */
    WindRewardAdRequest request;
    /**
     * Obtained from sharedInstance() in onInit; destroy detaches the listener and drops this
     * reference.
     */
    WindRewardedVideoAd windRewardedVideoAd;

    public SigmobVideoAD(Context context, ViewGroup container, AdConfig adConfig, int orientation, IVideoAdListener adListener) {
        super(context, container, adConfig, orientation, adListener);
    }

    @Override
    protected void onInit() {
        try {
            windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
            // The request carries only the position id; its two other arguments are passed as
            // null.
            request = new WindRewardAdRequest(mPosId, null, null);
            // The one listener for every SDK event; the flags it sets are what the base class
            // reads as load state.
            windRewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener(){

                // Preload events are only logged and change no state, so the wrapper reports a
                // load only through onVideoAdLoadSuccess.
                @Override
                public void onVideoAdPreLoadSuccess(String s) {
                    LetoTrace.d(TAG, "onVideoAdPreLoadSuccess");
                }

                @Override
                public void onVideoAdPreLoadFail(String s) {
                    LetoTrace.d(TAG, "onVideoAdPreLoadFail");
                }

                @Override
                public void onVideoAdLoadSuccess(String s) {
                    LetoTrace.d(TAG, "onVideoAdLoadSuccess");
                    // The flags are updated before notifying, so a listener that reacts to
                    // onAdLoaded by calling show sees loaded as true.
                    mFailed = false;
                    loaded = true;
                    loading = false;
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onAdLoaded(mAdInfo, 1);
                    }
                }

                @Override
                public void onVideoAdPlayStart(String s) {
                    LetoTrace.d(TAG, "onVideoAdPlayStart");
                    // The start of play also marks the ad as loaded; onPresent is always reported
                    // before onVideoStart.
                    mFailed = false;
                    loaded = true;
                    loading = false;
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onPresent(mAdInfo);
                    }

                    if (mVideoAdListener != null) {
                        mVideoAdListener.onVideoStart(mAdInfo);
                    }
                }

                @Override
                public void onVideoAdPlayEnd(String s) {
                    LetoTrace.d(TAG, "onVideoAdPlayEnd");
                    // The play end is recorded on the ad info before onVideoComplete, so the
                    // listener sees a finished ad.
                    if (mAdInfo != null) {
                        mAdInfo.setVideoPlayEnd(true);
                    }
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onVideoComplete(mAdInfo);
                    }
                }

                @Override
                public void onVideoAdClicked(String s) {
                    LetoTrace.d(TAG, "onVideoAdClicked");
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onClick(mAdInfo);
                    }
                }

                @Override
                public void onVideoAdClosed(WindRewardInfo windRewardInfo, String s) {
                    LetoTrace.d(TAG, "onVideoAdClosed:isComplete = " + windRewardInfo.isComplete());
                    //播放完成为true ， 未播放完成为false
                    if (windRewardInfo.isComplete() && mAdInfo != null) {
                        mAdInfo.setVideoPlayEnd(true);
                    }
                    // Closing clears all three flags, so a new load is needed before the next
                    // show.
                    loaded = false;
                    loading = false;
                    mFailed = false;
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onDismissed(mAdInfo);
                    }
                }

                @Override
                public void onVideoAdLoadError(WindAdError windAdError, String s) {
                    LetoTrace.d(TAG, "onVideoAdLoadError:errorMessage = " + windAdError.getMessage());
                    // A load error after a success is only logged; for example, success followed
                    // by an error leaves loaded true and sends no onFailed.
                    if(!loaded){
                        loaded = false;
                        loading = false;
                        mFailed = true;
                        if (mVideoAdListener != null) {
                            mVideoAdListener.onFailed(mAdInfo,windAdError.getMessage());
                        }
                    }else{
                        LetoTrace.d(TAG, "ad loaded: skip the onVideoAdLoadError:errorMessage = " + windAdError.getMessage());
                    }

                }

                @Override
                public void onVideoAdPlayError(WindAdError windAdError, String s) {
                    LetoTrace.d(TAG, "onVideoAdPlayError:errorMessage = " + windAdError.getMessage());
                    // A play error clears loaded whatever the earlier state, unlike a load error.
                    loaded = false;
                    loading = false;
                    mFailed = true;
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onFailed(mAdInfo,windAdError.getMessage());
                    }
                }


            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void handlerTimeOut() {
        // On timeout the load state is reset and "load time out" is reported; mFailed is left as
        // it was.
        loaded = false;
        loading = false;
        if (mVideoAdListener != null) {
            mVideoAdListener.onFailed(mAdInfo,"load time out");
        }
    }


    @Override
    public void show() {
        LetoTrace.d(TAG, "show...");
        try {
            // Showing needs an Activity; any other context is reported as "context need activity"
            // and nothing is shown.
            if(mContext instanceof Activity) {
                // Readiness is checked for the request's placement; an ad that is not ready is
                // reported as a failure, not shown.
                if (windRewardedVideoAd.isReady(request.getPlacementId())) {
                    windRewardedVideoAd.show((Activity) mContext, request);
                } else {
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onFailed(mAdInfo,"ad is not ready");
                    }
                }
            }else{
                if (mVideoAdListener != null) {
                    mVideoAdListener.onFailed(mAdInfo,"context need activity");
                }
            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    @Override
    public void load() {
        LetoTrace.d(TAG, "load...");
        try {
            if(mContext instanceof Activity) {
                if(windRewardedVideoAd != null) {
                    windRewardedVideoAd.loadAd((Activity) mContext, request);
                }
                // loading stays true until a load callback or the timeout resets it.
                loading = true;
            }else{
                if (mVideoAdListener != null) {
                    mVideoAdListener.onFailed(mAdInfo,"context need activity");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        try {
            // The flags are cleared and the listener detached, so later SDK events no longer reach
            // this wrapper.
            loading = false;
            loaded = false;
            if(windRewardedVideoAd != null) {
                windRewardedVideoAd.setWindRewardedVideoAdListener(null);
                windRewardedVideoAd = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
