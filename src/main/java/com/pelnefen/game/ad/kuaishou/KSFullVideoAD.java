/*
 * Wraps a full-screen video ad from KsAdSDK behind the BaseVideoAd contract. onInit builds a scene
 * from the numeric position id and a load listener. load sends the request and starts the timeout,
 * and the listener either hands the first returned ad to postLoaded or reports a failure. show
 * attaches an interaction listener to the stored ad and plays it on the hosting Activity, turning
 * SDK playback events into IVideoAdListener callbacks. The inherited loaded, loading and mFailed
 * flags are updated on each load outcome, and clearTimeout is called on each of them. onInit must
 * run before load, because load passes the scene and listener that onInit creates.
 */
package com.pelnefen.game.ad.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.galrenex.leto.game.base.be.BaseVideoAd;
import com.galrenex.leto.game.base.be.IVideoAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.util.List;

public class KSFullVideoAD extends BaseVideoAd {
    private static final String TAG = KSFullVideoAD.class.getSimpleName();

    /**
     * Built once in onInit from mPosId. Every request reuses it, including the repeat request
     * after a filtered ad.
     */
    KsScene mSceneAd;

    /**
     * Holds the ad handed over by postLoaded. show plays it only while it is non-null and
     * isAdEnable reports true. destroy drops it.
     */
    private KsFullScreenVideoAd mFullScreenVideoAd;

    /**
     * Created in onInit and passed to every loadFullScreenVideoAd call, so success, empty and
     * error results all go through the same callbacks.
     */
    KsLoadManager.FullScreenVideoAdListener mFullScreenVideoAdListener;

    public KSFullVideoAD(Context mContext, ViewGroup mContainer, AdConfig mAdConfig, int mOrientation, IVideoAdListener mVideoAdListener) {
        super(mContext, mContainer, mAdConfig, mOrientation, mVideoAdListener);
    }

    /**
     * Records a successful load. It sets the flags to loaded and clears the pending timeout, then
     * stores the ad for show. It copies the eCPM onto mAdInfo when both exist and fires onAdLoaded
     * with a count of 1. Only the load listener calls it, always with the first ad of the list.
     */
    private void postLoaded(final KsFullScreenVideoAd ad) {
        loaded = true;
        loading = false;
        mFailed = false;
        clearTimeout();

        mFullScreenVideoAd = ad;

        if (mAdInfo != null && ad != null) {
            mAdInfo.setAdEcpm(ad.getECPM());
        }

        if (mVideoAdListener != null) {
            mVideoAdListener.onAdLoaded(mAdInfo, 1);
        }
    }

    /**
     * Plays the stored ad if it is still usable. If no usable ad is stored, or mContext is not an
     * Activity, it reports through onFailed instead of throwing. videoPlayConfig may be null; show
     * passes null for any orientation other than landscape.
     */
    private void showFullScreenVideoAd(KsVideoPlayConfig videoPlayConfig) {
        if (mFullScreenVideoAd != null && mFullScreenVideoAd.isAdEnable()) {
            // Attached before each show so that click, dismiss, skip, end, error and start events
            // reach mVideoAdListener.
            mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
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
                public void onSkippedVideo() {
                    LetoTrace.d(TAG, "onSkippedVideo");
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onVideoSkip(mAdInfo);
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    LetoTrace.d(TAG, "onVideoPlayEnd");
                    // Marks the play as finished on mAdInfo before notifying, so the listener can
                    // read the completed flag during onVideoComplete.
                    if (mAdInfo != null) {
                        mAdInfo.setVideoPlayEnd(true);
                    }
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onVideoComplete(mAdInfo);
                    }
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    // Only the second error code goes into the log and the failure text; the first
                    // code is not used.
                    LetoTrace.d(TAG, "onVideoPlayError: " + i1);
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onFailed(mAdInfo, "onVideoPlayError: " + i1);
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    // Playback start counts as both the presentation and the video start, so
                    // onPresent fires first and onVideoStart second.
                    LetoTrace.d(TAG, "onVideoPlayStart");
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onPresent(mAdInfo);
                    }
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onVideoStart(mAdInfo);
                    }
                }
            });
            // Playing needs an Activity. A plain Context ends in a failure callback, and
            // mFullScreenVideoAd keeps its reference for a later attempt.
            if (mContext instanceof Activity) {
                mFullScreenVideoAd.showFullScreenVideoAd(((Activity) mContext), videoPlayConfig);
            } else if (mVideoAdListener != null) {
                mVideoAdListener.onFailed(mAdInfo, "context is not activity");
            }
        } else {
            // Reached when nothing was loaded, when destroy cleared the ad, or when the SDK
            // reports the ad as no longer enabled.
            if (mVideoAdListener != null) {
                mVideoAdListener.onFailed(mAdInfo, "暂无可用激励视频广告，请等待缓存加载或者重新刷新");
            }
        }
    }

    @Override
    public void destroy() {
        // Only releases the ad reference and clears the timeout. The loaded, loading and mFailed
        // flags keep their values.
        try {
            if (mFullScreenVideoAd != null) {
                mFullScreenVideoAd = null;
            }
            clearTimeout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handlerTimeOut() {
        // Override used for load timeouts; it reports the timeout to the video listener as a
        // failure with a fixed message.
        if (mVideoAdListener != null) {
            mVideoAdListener.onFailed(mAdInfo, "load time out");
        }
    }

    @Override
    public void load() {
        try {
            // The request is sent before loading is set and the timeout is started. If the SDK
            // call throws, neither step happens and the exception is only printed.
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(mSceneAd, mFullScreenVideoAdListener);
            loading = true;
            startTimeout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onInit() {
        try {
            // mPosId must parse as a decimal long. A NumberFormatException lands in the catch
            // below and leaves mSceneAd and the load listener null.
            long posid = Long.parseLong(mPosId);
            mSceneAd = new KsScene.Builder(posid).build();
            mFullScreenVideoAdListener = new KsLoadManager.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String s) {
                    LetoTrace.d(TAG, "全屏视频广告请求失败" + code + s);
                    // On the error path the ad is marked failed, the timeout is cleared and the
                    // SDK message text is forwarded. The numeric code only goes to the log.
                    mFailed = true;
                    loaded = false;
                    loading = false;
                    clearTimeout();
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onFailed(mAdInfo, s);
                    }
                }

                // Has an empty body and no @Override, so it compiles whether or not the listener
                // interface declares this method.
                public void onRequestResult(int i) {
                }

                @Override
                public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                    LetoTrace.d(TAG, "全屏视频广告请求成功");
                    // Only the first ad of the list is used. If KSADManager has a filter and it
                    // rejects the ad, load() runs again, sending a new request with the same scene
                    // and calling startTimeout again. Without a filter the ad is accepted
                    // directly.
                    if (list != null && list.size() > 0) {
                        if (KSADManager.getLetoKSFilter() != null) {
                            if (KSADManager.getLetoKSFilter().filterKSFullVideoAD(mPosId, list.get(0))) {
                                LetoTrace.d(TAG, "check ks full video ad, it's ok");
                                postLoaded(list.get(0));
                            } else {
                                LetoTrace.d(TAG, "check ks full video ad, it's not ok, reload");
                                load();
                            }
                        } else {
                            postLoaded(list.get(0));
                        }
                    } else {
                        // A null or empty list is handled like an SDK error, with the same flag
                        // changes and timeout clearing.
                        mFailed = true;
                        loaded = false;
                        loading = false;
                        clearTimeout();
                        if (mVideoAdListener != null) {
                            mVideoAdListener.onFailed(mAdInfo, "no suit ad");
                        }
                    }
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
    public void show() {
        try {
            // Landscape orientation gets a config with showLandscape set. Any other orientation
            // passes null as the config.
            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                showFullScreenVideoAd(new KsVideoPlayConfig.Builder()
                        .showLandscape(true).build());
            } else {
                showFullScreenVideoAd(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
