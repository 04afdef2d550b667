/*
 * Drives Sigmob's full-screen video through the BaseVideoAd contract. onInit takes the instance
 * returned by sharedInstance, builds one request for the position id and installs a listener that
 * sets the loaded, loading and mFailed flags and forwards events to the video listener. load() and
 * show() both reuse that request and need an Activity context. The loaded flag turns true on load
 * success or play start, and false on close, play error, timeout or destroy.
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
import com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAdListener;

public class SigmobFullVideoAD extends BaseVideoAd {
    private final static String TAG = SigmobFullVideoAD.class.getSimpleName();
    WindFullScreenVideoAd windFullScreenVideoAd;
    WindFullScreenAdRequest request;
    public SigmobFullVideoAD(Context context, ViewGroup container, AdConfig config, int orientation, IVideoAdListener videoAdListener) {
        super(context, container, config, orientation, videoAdListener);
    }

    @Override
    protected void onInit() {
        LetoTrace.d(TAG,"onInit...");
        try {
            windFullScreenVideoAd = WindFullScreenVideoAd.sharedInstance();
            // The request is built once from the position id with null for the other two
            // arguments, and is reused for every load and the readiness check.
            request = new WindFullScreenAdRequest(mPosId, null, null);
            windFullScreenVideoAd.setWindFullScreenVideoAdListener(new WindFullScreenVideoAdListener() {
                // The preload callbacks only log; loaded state is driven by
                // onFullScreenVideoAdLoadSuccess.
                @Override
                public void onFullScreenVideoAdPreLoadSuccess(String s) {
                    LetoTrace.d(TAG,"onFullScreenVideoAdPreLoadSuccess");
                }

                @Override
                public void onFullScreenVideoAdPreLoadFail(String s) {
                    LetoTrace.d(TAG,"onFullScreenVideoAdPreLoadFail");
                }

                @Override
                public void onFullScreenVideoAdLoadSuccess(String s) {
                    LetoTrace.d(TAG,"onFullScreenVideoAdLoadSuccess");
                    mFailed = false;
                    loaded = true;
                    loading = false;
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onAdLoaded(mAdInfo, 1);
                    }
                }

                @Override
                public void onFullScreenVideoAdPlayStart(String s) {
                    LetoTrace.d(TAG,"onFullScreenVideoAdPlayStart");
                    // Playback starting also counts as loaded, so the flags agree with a shown ad
                    // even without a prior load callback.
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
                public void onFullScreenVideoAdPlayEnd(String s) {
                    LetoTrace.d(TAG,"onFullScreenVideoAdPlayEnd");
                    if (mAdInfo != null) {
                        mAdInfo.setVideoPlayEnd(true);
                    }
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onVideoComplete(mAdInfo);
                    }
                }

                @Override
                public void onFullScreenVideoAdClicked(String s) {
                    LetoTrace.d(TAG,"onFullScreenVideoAdClicked");
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onClick(mAdInfo);
                    }
                }

                @Override
                public void onFullScreenVideoAdClosed(String s) {
                    LetoTrace.d(TAG,"onFullScreenVideoAdClosed");
                    // After a close the ad counts as used, so another load() is needed before the
                    // next show.
                    loaded = false;
                    loading = false;
                    mFailed = false;
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onDismissed(mAdInfo);
                    }
                }

                @Override
                public void onFullScreenVideoAdLoadError(WindAdError windAdError, String s) {
                    LetoTrace.d(TAG,"onFullScreenVideoAdLoadError:errorMessage = " + windAdError.getMessage());
                    // A load error that arrives after the ad is already loaded is logged but not
                    // reported as a failure.
                    if (!loaded) {
                        loaded = false;
                        loading = false;
                        mFailed = true;
                        if (mVideoAdListener != null) {
                            mVideoAdListener.onFailed(mAdInfo, windAdError.getMessage());
                        }
                    }
                }

                @Override
                public void onFullScreenVideoAdPlayError(WindAdError windAdError, String s) {
                    LetoTrace.d(TAG,"onFullScreenVideoAdPlayError:errorMessage = " + windAdError.getMessage());
                    // A playback error clears loaded as well, so the caller must load again.
                    loaded = false;
                    loading = false;
                    mFailed = true;
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onFailed(mAdInfo, windAdError.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void handlerTimeOut() {
        loaded = false;
        loading = false;
        if (mVideoAdListener != null) {
            mVideoAdListener.onFailed(mAdInfo, "load time out");
        }
    }

    @Override
    public void show() {
        LetoTrace.d(TAG,"show...");
        try {
            if (mContext instanceof Activity) {
                // Readiness is asked of the SDK for the request's placement id rather than taken
                // from the loaded flag.
                if (windFullScreenVideoAd.isReady(request.getPlacementId())){
                    windFullScreenVideoAd.show((Activity) mContext,request);
                }else {
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onFailed(mAdInfo, "ad is not ready");
                    }
                }
            }else {
                if (mVideoAdListener != null) {
                    mVideoAdListener.onFailed(mAdInfo, "context need activity");
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void load() {
        LetoTrace.d(TAG,"load...");
        try {
            if(mContext instanceof Activity){
                // After destroy has cleared the instance no request is sent, though loading is
                // still set.
                if (windFullScreenVideoAd != null) {
                    windFullScreenVideoAd.loadAd((Activity) mContext,request);
                }
                loading = true;
            }else {
                if (mVideoAdListener != null) {
                    mVideoAdListener.onFailed(mAdInfo, "context need activity");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Detaches the listener and drops the instance reference, so onInit must run again before
     * load() can send a request.
     */
    @Override
    public void destroy() {
        LetoTrace.d(TAG,"destroy...");
        try {
            loading = false;
            loaded = false;
            if (windFullScreenVideoAd != null) {
                windFullScreenVideoAd.setWindFullScreenVideoAdListener(null);
                windFullScreenVideoAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
