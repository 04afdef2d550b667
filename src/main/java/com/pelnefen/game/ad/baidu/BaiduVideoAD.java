/*
 * Adapts the SDK's RewardVideoAd to the base video-ad lifecycle. load() builds the ad through
 * onInit when needed, requests it and starts the timeout; show() plays it only once isReady()
 * reports true. onInit creates the callback object whose events set the shared loading, loaded and
 * mFailed flags and forward them to mVideoAdListener. A loaded ad is first passed to the filter
 * held by BaiduADManager, if one is set, and a false result turns the load into a failure.
 * Exceptions thrown in load and show are reported on mAdListener, while SDK callbacks report on
 * mVideoAdListener.
 */
package com.pelnefen.game.ad.baidu;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.galrenex.leto.game.base.be.BaseVideoAd;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.IVideoAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.sdk.LetoAdInfo;
import com.galrenex.leto.game.base.trace.LetoTrace;

public class BaiduVideoAD extends BaseVideoAd {
    private static final String TAG = BaiduVideoAD.class.getSimpleName();
    /**
     * Null until onInit runs and set back to null by destroy, so the next load rebuilds it
     * together with a new callback object.
     */
    public RewardVideoAd mRewardVideoAd;
    RewardVideoAd.RewardVideoAdListener mRewardVideoAdListener;

    public BaiduVideoAD(Context context, ViewGroup container, AdConfig adConfig, int orientation, IVideoAdListener listener) {
        super(context, container, adConfig, orientation, listener);
    }

    @Override
    public void destroy() {
        try {
            // Dropping the reference makes the next load() call onInit again.
            mRewardVideoAd = null;
        } catch (Exception ex) {
        }
    }

    @Override
    protected void handlerTimeOut() {
        // Runs when the timeout started in load was not cleared by a load, failure or
        // download-failure callback; the flags keep their values.
        if (mVideoAdListener != null) {
            mVideoAdListener.onFailed(mAdInfo, "loading time out");
        }
    }

    @Override
    public void load() {
        try {
            LetoTrace.d(TAG, "load...");
            if (mRewardVideoAd == null) {
                // The ad and its listener are built lazily on the first load or after destroy.
                onInit();
            }
            if (mRewardVideoAd != null) {
                mRewardVideoAd.load();
            }
            // loading and the timeout are set only after load() is issued; an exception skips both
            // and reports through mAdListener.
            loading = true;
            startTimeout();
        } catch (Exception ex) {
            if (mAdListener != null) {
                mAdListener.onFailed(mAdInfo, "load exception");
            }
        }
    }

    @Override
    protected void onInit() {
        LetoTrace.d(TAG, "onInit");
        mRewardVideoAdListener = new RewardVideoAd.RewardVideoAdListener() {

            /**
             * 视频素材缓存成功
             */
            @Override
            public void onVideoDownloadSuccess() {
                LetoTrace.d(TAG, "onVideoDownloadSuccess");
            }

            /**
             * 视频素材加载成功
             */
            @Override
            public void onAdLoaded() {
                LetoTrace.d(TAG, "onAdLoaded");
                // Filtering happens only when BaiduADManager has a filter; with none, or when
                // filterBDRewardVideoAd returns true, the ad is accepted. A false result sets
                // mFailed and ends loading without setting loaded, then reports a failed check.
                if (BaiduADManager.getLetoBDFilter() != null && !BaiduADManager.getLetoBDFilter().filterBDRewardVideoAd(mPosId, mRewardVideoAd)) {
                    mFailed = true;
                    loading = false;
                    clearTimeout();
                    if (mVideoAdListener != null) { //check failed
                        mVideoAdListener.onFailed(mAdInfo, "check video ad: it's not ok");
                    }
                } else {
                    mFailed = false;
                    loading = false;
                    loaded = true;
                    clearTimeout();
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onAdLoaded(mAdInfo, 1);
                    }
                }
            }

            /**
             * 视频广告展现回调
             */
            @Override
            public void onAdShow() {
                LetoTrace.d(TAG, "onAdShow");
                // Showing also counts as a successful load, so the flags are set again here;
                // onPresent is sent before onVideoStart.
                mFailed = false;
                loading = false;
                loaded = true;
                if (mVideoAdListener != null) {
                    mVideoAdListener.onPresent(mAdInfo);
                }
                if (mVideoAdListener != null) {
                    mVideoAdListener.onVideoStart(mAdInfo);
                }
            }

            /**
             * 视频广告点击回调
             */
            @Override
            public void onAdClick() {
                LetoTrace.d(TAG, "onAdClick");
                if (mVideoAdListener != null) {
                    mVideoAdListener.onClick(mAdInfo);
                }
            }

            /**
             * 视频广告播放失败的回调
             * @param message 失败的具体原因
             */
            @Override
            public void onAdFailed(String message) {
                LetoTrace.d(TAG, "onAdFailed: " + message);
                mFailed = true;
                loading = false;
                loaded = false;
                clearTimeout();
                if (mVideoAdListener != null) {
                    mVideoAdListener.onFailed(mAdInfo, message);
                }
            }

            /**
             * 激励视频播放完成调用该方法
             */
            @Override
            public void playCompletion() {
                LetoTrace.d(TAG, "playCompletion");
                if (mAdInfo != null) {
                    // Marking the full play on mAdInfo before onVideoComplete lets the listener
                    // read it from the info it receives.
                    mAdInfo.setVideoPlayEnd(true);
                }
                if (mVideoAdListener != null) {
                    mVideoAdListener.onVideoComplete(mAdInfo);
                }
            }

            /**
             * 视频素材缓存失败的回调函数
             */
            @Override
            public void onVideoDownloadFailed() {
                LetoTrace.d(TAG, "onVideoDownloadFailed");
                // A download failure clears the timeout and reports the failure but leaves the
                // state flags unchanged.
                clearTimeout();
                if (mVideoAdListener != null) {
                    mVideoAdListener.onFailed(mAdInfo, "download fail");
                }
            }

            public void onAdSkip(float playScale) {
                // playScale is not used; a skip is forwarded only as onVideoSkip.
                LetoTrace.d(TAG, "onAdSkip");
                if (mVideoAdListener != null) {
                    mVideoAdListener.onVideoSkip(mAdInfo);
                }
            }

            public void onAdClose(float playScale) {
                LetoTrace.d(TAG, "onAdClose");
                if (mVideoAdListener != null) {
                    mVideoAdListener.onDismissed(mAdInfo);
                }
            }

            public void onRewardVerify(boolean verified) {
                LetoTrace.d(TAG, "onRewardVerify");
                // Only a verified reward is forwarded; a false result is logged and dropped.
                if (verified && mVideoAdListener != null) {
                    mVideoAdListener.onStimulateSuccess(mAdInfo);
                }
            }
        };
        // The callback object has to exist before this constructor, since it is handed to the SDK
        // here.
        mRewardVideoAd = new RewardVideoAd(mContext, mPosId, mRewardVideoAdListener, false);
    }

    @Override
    public void show() {
        try {
            LetoTrace.d(TAG, "show...");
            // Playback starts only when the SDK reports the ad ready; otherwise the failure goes
            // to mAdListener, not mVideoAdListener.
            if (mRewardVideoAd != null && mRewardVideoAd.isReady()) {
                mRewardVideoAd.show();
            } else if (mAdListener != null) {
                mAdListener.onFailed(mAdInfo, "ad not ready");
            }
        } catch (final Throwable e) {
            if (mAdListener != null) {
                mAdListener.onFailed(mAdInfo, "show exception");
            }
        }
    }
}
