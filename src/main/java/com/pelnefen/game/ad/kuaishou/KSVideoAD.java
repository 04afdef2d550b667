/*
 * Wraps the Kuaishou SDK's rewarded video behind the BaseVideoAd contract. onInit turns the
 * position id into a scene and builds one load listener, and load() reuses both for every request,
 * so onInit must run first. The listener either reports a failure or passes the first returned ad
 * to postLoaded, which stores it, cancels the timeout and reports it as loaded. show() picks a
 * play config from the orientation, and showRewardVideoAd attaches a playback listener and plays
 * the stored ad. The inherited loaded, loading and mFailed flags are kept in step by these
 * callbacks.
 */
package com.pelnefen.game.ad.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.galrenex.leto.game.base.be.BaseVideoAd;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.IVideoAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.sdk.LetoAdInfo;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.util.List;

public class KSVideoAD extends BaseVideoAd {

    private static final String TAG = KSVideoAD.class.getSimpleName();
    KsLoadManager.RewardVideoAdListener mRewardVideoADListener;
    KsScene mSceneAd;
    private KsRewardVideoAd mRewardVideoAd;

    public KSVideoAD(Context context, ViewGroup container, AdConfig config, int orientation, IVideoAdListener videoAdListener) {
        super(context, container, config, orientation, videoAdListener);
    }

    /**
     * Only reports the timeout to the video listener; the loaded, loading and failed flags are not
     * changed here.
     */
    @Override
    protected void handlerTimeOut() {
        if (mVideoAdListener != null) {
            mVideoAdListener.onFailed(mAdInfo, "load time out");
        }
    }

    @Override
    protected void onInit() {
        try {
            // A non-numeric position id throws here, so the scene and listener stay null and the
            // failure goes to mAdListener rather than the video listener.
            long posId = Long.parseLong(mPosId);
            mSceneAd = new KsScene.Builder(posId).build();
            // Built once and shared by every load() call, including the reload triggered by a
            // rejected ad below.
            mRewardVideoADListener = new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int i, String msg) {
                    LetoTrace.d(TAG, "激励视频广告请求失败: " + i + msg);
                    mFailed = true;
                    loaded = false;
                    loading = false;
                    // Cancels the timeout armed in load so that the same request is not also
                    // reported as timed out.
                    clearTimeout();
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onFailed(mAdInfo, msg);
                    }
                }

                // Not marked as an override; the ad count is ignored.
                public void onRequestResult(int adNumber) {
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    LetoTrace.d(TAG, "onRewardVideoAdLoad");
                    // A null or empty result is treated as a failed load with the message "no suit
                    // ad".
                    if (list == null || list.size() <= 0) {
                        mFailed = true;
                        loaded = false;
                        loading = false;
                        clearTimeout();
                        if (mVideoAdListener != null) {
                            mVideoAdListener.onFailed(mAdInfo, "no suit ad");
                        }
                    } else {
                        // Only the first ad in the list is used; when a filter is registered and
                        // rejects that ad, load() is called again, which sends a new request and
                        // restarts the timeout.
                        if (KSADManager.getLetoKSFilter() != null) {
                            boolean isOk = KSADManager.getLetoKSFilter().filterKSRewardVideoAd(mPosId, list.get(0));
                            if (isOk) {
                                LetoTrace.d(TAG, "check ks video ad, it's ok");
                                postLoaded(list.get(0));
                            } else {
                                LetoTrace.d(TAG, "check ks video ad, it's not ok, reload");
                                load();
                            }
                        } else {
                            postLoaded(list.get(0));
                        }
                    }
                }
            };
        } catch (Throwable e) {
            e.printStackTrace();
            if (mAdListener != null) {
                mAdListener.onFailed(mAdInfo, "init video ad  error");
            }
        }
    }

    /**
     * Success path shared by the filtered and unfiltered branches; it marks the wrapper as loaded,
     * keeps the ad for show(), copies its eCPM into mAdInfo when both exist, and reports one
     * loaded ad.
     */
    private void postLoaded(KsRewardVideoAd rewardVideoAd) {
        loaded = true;
        loading = false;
        mFailed = false;
        clearTimeout();
        mRewardVideoAd = rewardVideoAd;
        //设置ecpm
        if (mAdInfo != null && rewardVideoAd != null) {
            mAdInfo.setAdEcpm(rewardVideoAd.getECPM());
        }
        if (mVideoAdListener != null) {
            mVideoAdListener.onAdLoaded(mAdInfo, 1);
        }
    }

    @Override
    public void load() {
        try {
            // The loading flag and the timeout are set only after the request call returns; if it
            // throws, neither is set and "load exception" is reported.
            KsAdSDK.getLoadManager().loadRewardVideoAd(mSceneAd, mRewardVideoADListener);
            loading = true;
            startTimeout();
        } catch (Throwable e) {
            e.printStackTrace();
            if (mVideoAdListener != null) {
                mVideoAdListener.onFailed(mAdInfo, "load exception");
            }
        }
    }

    @Override
    public void show() {
        try {
            // Landscape orientation gets a config with showLandscape enabled; any other
            // orientation passes null, leaving the choice to the SDK.
            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                showRewardVideoAd(new KsVideoPlayConfig.Builder().showLandscape(true).build());
            } else {
                showRewardVideoAd(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (mVideoAdListener != null) {
                mVideoAdListener.onFailed(mAdInfo, "show exception");
            }
        }
    }

    private void showRewardVideoAd(KsVideoPlayConfig videoPlayConfig) {
        try {
            // Needs an ad from postLoaded that the SDK still reports as enabled; otherwise the
            // listener is told there is no usable ad.
            if (mRewardVideoAd != null && mRewardVideoAd.isAdEnable()) {
                // The playback listener is attached again on every show, just before playing.
                mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LetoTrace.d(TAG, "onAdClicked");
                        if (mVideoAdListener != null) {
                            mVideoAdListener.onClick(mAdInfo);
                        }
                    }

                    @Override
                    public void onPageDismiss() {
                        LetoTrace.d(TAG, "onPageDismiss");
                        if (mVideoAdListener != null) {
                            mVideoAdListener.onDismissed(mAdInfo);
                        }
                    }

                    @Override
                    public void onVideoPlayError(int i, int j) {
                        LetoTrace.d(TAG, "onVideoPlayError: " + j);
                        if (mVideoAdListener != null) {
                            mVideoAdListener.onFailed(mAdInfo, "激励视频广告播放出错: " + j);
                        }
                    }

                    // Both this callback and onRewardVerify set videoPlayEnd, so either one marks
                    // the ad info as fully played.
                    @Override
                    public void onVideoPlayEnd() {
                        LetoTrace.d(TAG, "onVideoPlayEnd");
                        if (mAdInfo != null) {
                            mAdInfo.setVideoPlayEnd(true);
                        }
                        if (mVideoAdListener != null) {
                            mVideoAdListener.onVideoComplete(mAdInfo);
                        }
                    }

                    @Override
                    public void onVideoPlayStart() {
                        LetoTrace.d(TAG, "onVideoPlayStart");
                        if (mVideoAdListener != null) {
                            mVideoAdListener.onPresent(mAdInfo);
                        }
                        if (mVideoAdListener != null) {
                            mVideoAdListener.onVideoStart(mAdInfo);
                        }
                    }

                    // Not marked as an override; the watch time is ignored and only a skip is
                    // reported.
                    public void onVideoSkipToEnd(long totalWatchTime) {
                        LetoTrace.d(TAG, "onVideoSkipToEnd");
                        if (mVideoAdListener != null) {
                            mVideoAdListener.onVideoSkip(mAdInfo);
                        }
                    }

                    @Override
                    public void onRewardVerify() {
                        LetoTrace.d(TAG, "onRewardVerify");
                        if (mAdInfo != null) {
                            mAdInfo.setVideoPlayEnd(true);
                        }
                        if (mVideoAdListener != null) {
                            mVideoAdListener.onStimulateSuccess(mAdInfo);
                        }
                    }
                });
                // Playing needs an Activity; with any other context the ad stays stored and a
                // failure is reported.
                if (mContext instanceof Activity) {
                    mRewardVideoAd.showRewardVideoAd((Activity) mContext, videoPlayConfig);
                } else if (mVideoAdListener != null) {
                    mVideoAdListener.onFailed(mAdInfo, "context is not activity");
                }
            } else {
                if (mVideoAdListener != null) {
                    mVideoAdListener.onFailed(mAdInfo, "暂无可用激励视频广告，请等待缓存加载或者重新刷新");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (mVideoAdListener != null) {
                mVideoAdListener.onFailed(mAdInfo, "展示异常");
            }
        }
    }

    /**
     * Drops the stored ad so a later show() reports that no ad is available, and cancels any
     * pending timeout.
     */
    @Override
    public void destroy() {
        try {
            if (mRewardVideoAd != null) {
                mRewardVideoAd = null;
            }
            clearTimeout();
        } catch (Throwable e) {
            e.printStackTrace();

        }
    }
}
