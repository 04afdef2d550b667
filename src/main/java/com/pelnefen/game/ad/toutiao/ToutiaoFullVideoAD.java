/*
 * Loads and shows full-screen video ads through TTAdNative as a BaseVideoAd. onInit initializes
 * the SDK through ToutiaoADManager if needed and creates the loader. load builds an AdSlot, either
 * template or native depending on the config, and starts the base timeout. The load callback runs
 * the optional ILetoTTFilter: an accepted ad is stored in mttFullScreenVideoAd and reported as
 * loaded, while a rejected ad triggers another load. show attaches interaction and download
 * listeners, plays the stored ad in the Activity and then drops it, so each loaded ad plays once.
 */
package com.pelnefen.game.ad.toutiao;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.galrenex.leto.game.base.be.BaseVideoAd;
import com.galrenex.leto.game.base.be.IVideoAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;

public class ToutiaoFullVideoAD extends BaseVideoAd {
    private static final String TAG = ToutiaoFullVideoAD.class.getSimpleName();
    /**
     * Holds the accepted ad between load and show; it is null before the first load and after each
     * show.
     */
    private TTFullScreenVideoAd mttFullScreenVideoAd;
    /**
     * Created in onInit and created again in loadAd if it is still null.
     */
    private TTAdNative mTTAdNative;
    /**
     * Makes the download-active message log once per download; onIdle resets it.
     */
    private boolean mHasShowDownloadActive=false;

    public ToutiaoFullVideoAD(Context context, ViewGroup mContainer, AdConfig mAdCfg,int orientation, IVideoAdListener videoAdListener) {
        super(context,mContainer,mAdCfg,orientation,videoAdListener);
    }


    @Override
    protected void onInit() {
        try {
            // The SDK is initialized only when it reports no successful init, using the app's
            // package name and mAppId.
            if (!TTAdSdk.isInitSuccess()) {
                LetoTrace.d(TAG,"init TTAdSdk....");
                ToutiaoADManager.initTT(mContext, mContext.getPackageName(), mAppId);
            }
            mTTAdNative = ToutiaoADManager.getTTAdManager().createAdNative(mContext);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getActionType() {
        // The action type comes from the loaded ad's interaction type; with no stored ad, the base
        // value is used.
        if(mttFullScreenVideoAd != null) {
            return ttInteractionType2ActionType(mttFullScreenVideoAd.getInteractionType());
        }
        return super.getActionType();
    }


    @Override
    public void show() {
        try {
            showVideoAd();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void load() {
        try {
            // Loads with the configured position id and orientation.
            loadAd(mPosId,mOrientation);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        try {
            // Resets the flags, cancels the timer and empties the container; the stored ad is left
            // as it is.
            loading = false;
            loaded = false;
            clearTimeout();
            if(mContainer != null){
                mContainer.removeAllViews();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 加载全屏视频广告
     */
    private void loadAd(String code,int orientation) {
        try {
            // Covers the case where onInit failed to create the loader.
            if (mTTAdNative == null) {
                mTTAdNative = ToutiaoADManager.getTTAdManager().createAdNative(mContext);
            }
            // 全屏视频广告请求
            AdSlot adSlot = null;
            // A self_render value of 0 requests a template ad, which also needs the 500x500
            // express view size; any other value requests a native ad without it.
            if(mAdCfg.getSelf_render() == 0) {
                // 模版广告请求
                adSlot = new AdSlot.Builder()
                        .setCodeId(code)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)//期望视频的分辨率
                        // 模板广告需要设置期望渲染的尺寸
                        .setExpressViewAcceptedSize(500, 500)
                        .setOrientation(orientation)//期望视频的播放方向
                        .build();
            }else{
                // 原生广告请求
                adSlot = new AdSlot.Builder()
                        .setCodeId(code)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)//期望视频的分辨率
                        .setOrientation(orientation)//期望视频的播放方向
                        .build();
            }
            mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // On error the timer is stopped, the ad is marked failed and the SDK message
                    // is passed on to the listener.
                    Log.i(TAG, "fullVideoAd load fail. code =" + code +" -- error：" + message);
                    mFailed = true;
                    loaded = false;
                    loading = false;
                    clearTimeout();
                    if (mVideoAdListener != null) {
                        mVideoAdListener.onFailed(mAdInfo,message);
                    }
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                    Log.i(TAG, "fullVideoAd loaded");
                    // The flags are set and the timer stopped before filtering, so a rejected ad's
                    // reload starts from a clean state.
                    loaded =true;
                    loading =false;
                    mFailed = false;
                    clearTimeout();
                    if(ttFullScreenVideoAd != null){
                        // With a filter set, the ad is kept only if the filter returns true; with
                        // no filter, every non-null ad is kept.
                        if (ToutiaoADManager.getLetoTTFilter()!=null){
                            if (ToutiaoADManager.getLetoTTFilter().filterTTFullScreenVideoAd(mPosId,ttFullScreenVideoAd)){
                                mttFullScreenVideoAd = ttFullScreenVideoAd;
                                if (mVideoAdListener != null) {
                                    mVideoAdListener.onAdLoaded(mAdInfo,1);
                                }
                            }else{
                                //被过滤，自动再次尝试load
                                loaded = false;
                                // The reload goes through load(), so it issues a new request and
                                // starts a new timeout.
                                load();
                            }
                        }else{
                            mttFullScreenVideoAd = ttFullScreenVideoAd;
                            if (mVideoAdListener != null) {
                                mVideoAdListener.onAdLoaded(mAdInfo,1);
                            }
                        }
                    } else {
                        // A null ad is treated as a failure and reported as "load ad is null".
                        loaded = false;
                        mFailed = true;
                        if (mVideoAdListener != null) {
                            mVideoAdListener.onFailed(mAdInfo,"load ad is null");
                        }
                    }
                }

                // Cache events are ignored; the ad counts as loaded at onFullScreenVideoAdLoad.
                @Override
                public void onFullScreenVideoCached() {
                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                }
            });
            // The timer starts after the request is issued; each load callback calls clearTimeout
            // to stop it.
            loading = true;
            startTimeout();
        } catch (Throwable e) {
            e.printStackTrace();
            // Any Throwable while building or sending the request is reported to the listener as
            // "load fail".
            if (mVideoAdListener != null) {
                mVideoAdListener.onFailed(mAdInfo,"load fail");
            }
        }
    }
    @Override
    protected void handlerTimeOut() {
    }
    private void showVideoAd() {
        // With no stored ad, show returns without notifying the listener.
        if (mttFullScreenVideoAd == null) {
            return;
        }
        // Listeners are attached at show time, once per ad, mapping SDK events onto
        // IVideoAdListener.
        mttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.i(TAG, "fullVideoAd onAdShow");
                if (mVideoAdListener != null) {
                    // onPresent is always reported before onVideoStart, in the same way as the
                    // other video wrappers.
                    mVideoAdListener.onPresent(mAdInfo);
                }
                if (mVideoAdListener != null) {
                    mVideoAdListener.onVideoStart(mAdInfo);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i(TAG, "fullVideoAd onAdVideoBarClick");
                if (mVideoAdListener != null) {
                    mVideoAdListener.onClick(mAdInfo);
                }
            }

            @Override
            public void onAdClose() {
                Log.i(TAG, "fullVideoAd onAdClose");
                // Closing clears the flags, so the next show needs a new load.
                loaded = false;
                loading = false;
                if (mVideoAdListener != null) {
                    mVideoAdListener.onDismissed(mAdInfo);
                }
            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "fullVideoAd onVideoComplete");
                // The play end is recorded on the ad info before onVideoComplete is sent.
                if(mAdInfo != null) {
                    mAdInfo.setVideoPlayEnd(true);
                }
                if (mVideoAdListener != null) {
                    mVideoAdListener.onVideoComplete(mAdInfo);
                }
            }

            @Override
            public void onSkippedVideo() {
                Log.i(TAG, "fullVideoAd onSkippedVideo");
                if (mVideoAdListener != null) {
                    mVideoAdListener.onVideoSkip(mAdInfo);
                }
            }
        });


        //设置下载的监听
        mttFullScreenVideoAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                // Resetting to idle lets the next active download log its message again.
                mHasShowDownloadActive = false;
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Log.i(TAG, "下载中，点击下载区域暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "下载暂停，点击下载区域继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "下载失败，点击下载区域重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i(TAG, "下载失败，点击下载区域重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i(TAG, "安装完成，点击下载区域打开");
            }
        });
        // The cast requires mContext to be an Activity; a ClassCastException is caught by the
        // Throwable handler in show.
        mttFullScreenVideoAd.showFullScreenVideoAd((Activity) mContext);
        // The reference is dropped right after showing, so the same ad cannot be shown twice and
        // getActionType falls back to the base value.
        mttFullScreenVideoAd= null;
    }
}
