package com.unicom.xw08;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.unicom.adsdk.AdManager;
import com.unicom.adsdk.PluginLoader;
import com.unicom.adsdk.XWAdSDKListener;
import com.unicom.adsdk.XWNative;

import com.unicom.xw08.ads.banner.BannerAdListener;
import com.unicom.xw08.ads.entry.EntryElementListener;
import com.unicom.xw08.ads.entry.EntryPageListener;
import com.unicom.xw08.ads.interstitial.InterstitialAdListener;
import com.unicom.xw08.ads.nativ.NativeAdListener;
import com.unicom.xw08.ads.nativ.NativeExpressAdListener;
import com.unicom.xw08.ads.notice.NoticeAdListener;
import com.unicom.xw08.ads.rewardvideo.RewardVideoAdListener;
import com.unicom.xw08.ads.splash.SplashAd2Listener;
import com.unicom.xw08.ads.splash.SplashAdListener;
import com.unicom.xw08.ads.video.FullScreenVideoAdListener;
import com.unicom.xw08.ads.video.NativeExpressVideoAdListener;
import com.unicom.xw08.model.AdRequest;

public class XWAdSdk {
    public static int getSdkVersion() {
        return 101;
    }
    public static void setUserId(String userId) {
        XWNative.sTempUserId = userId;
    }
    public static void setSecondaryConfirm(boolean confirm){
        XWNative.sSecondaryConfirm = confirm;
    }

    /**
     * 申请部分权限，app可以直接调用
     */
    public static void requestPermissionIfNecessary(Context context)
    {
        XWNative.requestPermissionIfNecessary(context);
    }

    public static void init(Application application, String sdkKey) {
    	AdManager.startWorker();
        XWNative.init(application, sdkKey, null);
        PluginLoader.invokeOrQueue(application, "com.unicom.plugin.XwAdFactoryImp", "init",
                new Class[]{Application.class, String.class, XWAdSDKListener.class},
                new Object[]{application, sdkKey, null});
    }

    public static void init(Application application, String sdkKey, String appKey) {
        AdManager.initSdk(application, sdkKey, appKey, null);
    }

    public static void init(Application application, String sdkKey, String appKey, XWAdSDKListener initListener) {
        AdManager.initSdk(application, sdkKey, appKey, initListener);
    }

    public static void loadSplashAd(Activity activity, AdRequest adRequest, ViewGroup adContainer, SplashAdListener listener){
        AdManager.loadAd(activity, adRequest, adContainer, listener);
    }

    public static void loadSplashAd(Activity activity, AdRequest adRequest,ViewGroup adContainer,  View container, SplashAdListener listener){
        AdManager.loadAd(activity, adRequest, adContainer, container, listener);
    }

    public static void loadSplashAd2(Activity activity, AdRequest adRequest, SplashAd2Listener listener){
        AdManager.loadAd(activity, adRequest, listener);
    }

    public static void loadNativeExpressAd(Activity activity, AdRequest adRequest, NativeExpressAdListener listener){
        AdManager.loadAd(activity, adRequest, listener);
    }

    public static void loadNativeAd(Activity activity, AdRequest adRequest, NativeAdListener listener){
        AdManager.loadAd(activity, adRequest, listener);
    }

    public static void loadInterstitialAd(Activity activity, AdRequest adRequest, InterstitialAdListener listener){
        AdManager.loadAd(activity, adRequest, listener);
    }

    public static void loadEntry(Activity activity, AdRequest adRequest, EntryElementListener listener){
        AdManager.loadAd(activity, adRequest, listener);
    }

    public static void loadEntryPage(Activity activity, AdRequest adRequest, EntryPageListener listener){
        AdManager.loadAd(activity, adRequest, listener);
    }

    public static void loadBannerAd(Activity activity, AdRequest adRequest, ViewGroup adContainer, BannerAdListener listener){
        AdManager.loadAd(activity, adRequest, adContainer, listener);
    }

    public static void loadNoticeAd(Activity activity, AdRequest adRequest, NoticeAdListener listener){
        AdManager.loadAd(activity, adRequest, listener);
    }

    public static void loadRewardVideoAd(Activity activity, AdRequest adRequest, RewardVideoAdListener listener){
        AdManager.loadAd(activity, adRequest, listener);
    }

    public static void loadFullScreenVideoAd(Activity activity, AdRequest adRequest, FullScreenVideoAdListener listener){
        AdManager.loadAd(activity, adRequest, listener);
    }

    public static void loadNativeExpressVideoAd(Activity activity, AdRequest adRequest, NativeExpressVideoAdListener listener){
        AdManager.loadAd(activity, adRequest, listener);
    }
}
