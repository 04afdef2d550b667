/*
 * Loads and plays a Baidu full-screen video ad and reports through the video listener. load first
 * calls onInit when there is no SDK ad object, which builds the callback listener and then the ad.
 * It then asks the SDK to load, sets loading and starts the base timeout, and handlerTimeOut
 * reports a failure when that timeout expires. The SDK callbacks keep the base flags mFailed,
 * loading and loaded up to date and clear the timeout. show plays the video only when the SDK says
 * it is ready. Exceptions thrown by load or show are reported to mAdListener, while SDK events go
 * to mVideoAdListener.
 */
package com.pelnefen.game.ad.baidu;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.galrenex.leto.game.base.be.BaseVideoAd;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.IVideoAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.sdk.LetoAdInfo;
import com.galrenex.leto.game.base.trace.LetoTrace;

public class BaiduFullScreenVideoAD extends BaseVideoAd {
    private static final String TAG = BaiduFullScreenVideoAD.class.getSimpleName();
    /**
     * Null until onInit runs and again after destroy, which makes the next load build a fresh ad.
     */
    public FullScreenVideoAd mFullScreenVideoAd;


    public BaiduFullScreenVideoAD(Context context, ViewGroup container, AdConfig adConfig,int orientation,
                                  IVideoAdListener listener)
    {
        super(context,container,adConfig,orientation,listener);
    }


    FullScreenVideoAd.FullScreenVideoAdListener mFullScreenVideoAdListener;

    @Override
    public void destroy() {
        try {
            // Only drops the reference, and no SDK destroy is called. Because the field is now
            // null, the next load rebuilds the ad through onInit.
            mFullScreenVideoAd = null;
        } catch (Exception e) {

        }
    }


    @Override
    protected void handlerTimeOut() {
        // Runs when the timeout started in load expires before onAdLoaded, onAdFailed or
        // onVideoDownloadFailed clears it.
        if (null != mVideoAdListener) {
            mVideoAdListener.onFailed(mAdInfo, "loading time out");
        }
    }


    @Override
    public void load() {
        try {
            LetoTrace.d(TAG, "load...");
            // Creates the listener and the ad lazily, so a destroyed instance can be loaded again.
            if (null == mFullScreenVideoAd) {
                onInit();
            }
            if (null != mFullScreenVideoAd) {
                mFullScreenVideoAd.load();
            }
            // The timeout begins after the load request, so a load that never calls back still
            // ends in a failure.
            loading = true;
            startTimeout();
        } catch (Exception e) {
            if (null != mAdListener) {
                mAdListener.onFailed(mAdInfo, "load exception");
            }
        }

    }

    @Override
    public void show() {
        try {
            LetoTrace.d(TAG, "show...");
            // Only plays when the SDK reports the ad as ready. Calling show before onAdLoaded
            // gives an "ad not ready" failure.
            if (null != mFullScreenVideoAd && mFullScreenVideoAd.isReady()) {
                mFullScreenVideoAd.show();
            } else {
                if (null != mAdListener) {
                    mAdListener.onFailed(mAdInfo, "ad not ready");
                }
            }
        } catch (Throwable e) {
            if (null != mAdListener) {
                mAdListener.onFailed(mAdInfo, "show exception");
            }
        }
    }

    @Override
    protected void onInit() {
        LetoTrace.d(TAG, "onInit");
        mFullScreenVideoAdListener = new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void playCompletion() {
                // 视频播放完成回调
                LetoTrace.d(TAG, "playCompletion");
                if (null != mAdInfo) {
                    // Records on the shared ad info that the video played to the end, before
                    // listeners are told.
                    mAdInfo.setVideoPlayEnd(true);
                }
                if (null != mVideoAdListener) {
                    mVideoAdListener.onVideoComplete(mAdInfo);
                }
            }

            @Override
            public void onAdShow() {
                LetoTrace.d(TAG, "onAdShow");
                // Showing also counts as a successful load, so the flags are correct even if
                // onAdLoaded was missed.
                mFailed = false;
                loading = false;
                loaded = true;
                if (null != mVideoAdListener) {
                    mVideoAdListener.onPresent(mAdInfo);
                }
                if (null != mVideoAdListener) {
                    mVideoAdListener.onVideoStart(mAdInfo);
                }
            }

            @Override
            public void onAdClick() {
                LetoTrace.d(TAG, "onAdClick");
                if (null != mVideoAdListener) {
                    mVideoAdListener.onClick(mAdInfo);
                }
            }

            @Override
            public void onAdClose(float playScale) {
                // 全屏视频Ad关闭回调
                LetoTrace.d(TAG, "onAdClose");
                if (null != mVideoAdListener) {
                    mVideoAdListener.onDismissed(mAdInfo);
                }
            }

            @Override
            public void onAdLoaded() {
                LetoTrace.d(TAG, "onAdLoaded");
                // A rejected ad clears loading and the timeout but leaves loaded and mFailed
                // unchanged, and it is reported as a failure.
                if (BaiduADManager.getLetoBDFilter() != null) {
                    boolean passed = BaiduADManager.getLetoBDFilter().filterBDFullScreenVideoAd(
                            mPosId,
                            mFullScreenVideoAd);
                    if (passed) {
                        LetoTrace.d(TAG, "check full video ad : it's ok");
                        mFailed = false;
                        loading = false;
                        loaded = true;
                        clearTimeout();
                        if (null != mVideoAdListener) {
                            mVideoAdListener.onAdLoaded(mAdInfo, 1);
                        }
                    } else {
                        LetoTrace.d(TAG, "check full video ad : it's not ok");
                        loading = false;
                        clearTimeout();
                        if (null != mVideoAdListener) {
                            mVideoAdListener.onFailed(mAdInfo, "check full video ad: it's not ok");
                        }
                    }
                } else {
                    mFailed = false;
                    loading = false;
                    loaded = true;
                    clearTimeout();
                    if (null != mVideoAdListener) {
                        mVideoAdListener.onAdLoaded(mAdInfo, 1);
                    }
                }
            }

            @Override
            public void onAdSkip(float playScale) {
                LetoTrace.d(TAG, "onAdSkip");
                if (null != mVideoAdListener) {
                    mVideoAdListener.onVideoSkip(mAdInfo);
                }
            }

            @Override
            public void onAdFailed(String reason) {
                // 加载或者播放失败回调
                LetoTrace.d(TAG, "onAdFailed: " + reason);
                // Covers failures during both loading and playback, so every state flag is reset
                // and the timeout stopped.
                mFailed = true;
                loading = false;
                loaded  = false;
                clearTimeout();
                if (null != mVideoAdListener) {
                    mVideoAdListener.onFailed(mAdInfo, reason);
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                LetoTrace.d(TAG, "onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                LetoTrace.d(TAG, "onVideoDownloadFailed");
                // Download failure stops the timeout and reports a failure, but leaves the
                // loading, loaded and mFailed flags as they were.
                clearTimeout();
                if (null != mVideoAdListener) {
                    mVideoAdListener.onFailed(mAdInfo, "download fail");
                }

            }
        };
        // The listener has to exist first because it is passed to the constructor. Building the ad
        // does not load it; load does that next.
        mFullScreenVideoAd = new FullScreenVideoAd(mContext, mPosId, mFullScreenVideoAdListener, false);

    }
}
