package com.galrenex.leto.game.base.be;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.be.bean.AdClassMapping;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.sdk.LetoAdInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.UUID;

/**
 * One ad of one platform (an adapter over that platform's SDK). The constructor fills the fields,
 * picks the placement id for the adapter's ad form, then calls onInit(); callers then load() (unless isFailed())
 * and show().
 */
public abstract class BaseAd {
    /** The ad's action on click: open a landing page (the default). */
    public static final int ACTION_TYPE_LANDING = 2;
    /** The ad's action on click: download an app. */
    public static final int ACTION_TYPE_DOWNLOAD = 1;
    public static final long DEFAULT_TIMEOUT = 15000;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    protected Context mContext;
    protected ViewGroup mContainer;
    protected AdConfig mAdCfg;
    protected String mPosId;
    protected String mAppId;
    protected int mOrientation;
    protected int mAdType;
    protected LetoAdInfo mAdInfo;
    protected IAdListener mAdListener;
    protected boolean loading;
    protected boolean loaded;
    protected boolean mFailed;
    protected boolean mNeedAdContainer = true;
    protected long mTimeout = DEFAULT_TIMEOUT;

    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (loading) {
                loading = false;
                mFailed = true;
                handlerTimeOut();
            }
        }
    };

    public BaseAd(Context context, ViewGroup container, AdConfig config, int orientation, IAdListener listener) {
        mContext = context;
        mContainer = container;
        mAdCfg = config;
        mOrientation = orientation;
        mAdListener = listener;
        mAdType = adTypeOf(getClass(), config);
        if (config != null) {
            mAppId = config.getApp_id();
            mPosId = posIdOf(config, mAdType);
        }
        mAdInfo = new LetoAdInfo();
        mAdInfo.setRequestTag(UUID.randomUUID().toString());
        if (config != null) {
            mAdInfo.setAdPlatform(config.getPlatform());
            mAdInfo.setAdSourceName(config.getPlatform());
            mAdInfo.setAdPlatformId(config.id);
            mAdInfo.setAdAppId(config.getApp_id());
            mAdInfo.setAdPlaceId(mPosId);
            mAdInfo.setSelfRender(config.getSelf_render() == 1);
        }
        // an ad that cannot be made (a bad placement ...) tells its listener in onInit: it is failed then, and not loaded
        mAdListener = (IAdListener) Proxy.newProxyInstance(IAdListener.class.getClassLoader(), new Class<?>[]{IAdListener.class},
                (proxy, method, args) -> {
                    mFailed |= method.getName().equals("onFailed");
                    try {
                        return listener == null ? null : method.invoke(listener, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        onInit();
        mAdListener = listener;
    }

    protected abstract void onInit();

    public abstract void load();

    public abstract void show();

    public abstract void destroy();

    /** Called on the main thread when a load took longer than the timeout. */
    protected abstract void handlerTimeOut();

    /** What a click on the ad does: ACTION_TYPE_LANDING unless the adapter knows better. */
    public int getActionType() {
        return ACTION_TYPE_LANDING;
    }

    /** Maps a Pangle (Toutiao) interaction type (4 = download) to an action type. */
    protected int ttInteractionType2ActionType(int interactionType) {
        return interactionType == 4 ? ACTION_TYPE_DOWNLOAD : ACTION_TYPE_LANDING;
    }

    public void setNeedAdContainer(boolean need) {
        mNeedAdContainer = need;
    }

    public boolean isNeedAdContainer() {
        return mNeedAdContainer;
    }

    public LetoAdInfo getAdInfo() {
        return mAdInfo;
    }

    public int getAdType() {
        return mAdType;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isFailed() {
        return mFailed;
    }

    protected void startTimeout() {
        HANDLER.removeCallbacks(mTimeoutRunnable);
        HANDLER.postDelayed(mTimeoutRunnable, mTimeout);
    }

    protected void clearTimeout() {
        HANDLER.removeCallbacks(mTimeoutRunnable);
    }

    /**
     * The ad form of an adapter class: the form its platform's class mapping names it under,
     * else the form its class name tells (…SplashAD, …BannerAD, …FullVideoAD …).
     */
    static int adTypeOf(Class<?> cls, AdConfig config) {
        String name = cls.getName();
        AdClassMapping m = config == null ? null : AdManager.getClassMapping(config.getPlatform());
        if (m != null) {
            if (name.equals(m.getSplash())) return AdConst.AD_TYPE_SPLASH;
            if (name.equals(m.getBanner())) return AdConst.AD_TYPE_BANNER;
            if (name.equals(m.getInterstitial())) return AdConst.AD_TYPE_INTERSTITIAL;
            if (name.equals(m.getRewardedVideo())) return AdConst.AD_TYPE_VIDEO;
            if (name.equals(m.getFullVideo())) return AdConst.AD_TYPE_FULL_VIDEO;
            if (name.equals(m.getInterstitialVideo())) return AdConst.AD_TYPE_INTERSTITIAL_VIDEO;
            if (name.equals(m.getFeed())) return AdConst.AD_TYPE_FEED;
        }
        String simple = cls.getSimpleName();
        if (simple.contains("Splash")) return AdConst.AD_TYPE_SPLASH;
        if (simple.contains("Banner")) return AdConst.AD_TYPE_BANNER;
        if (simple.contains("Feed")) return AdConst.AD_TYPE_FEED;
        if (simple.contains("FullVideo") || simple.contains("FullScreenVideo")) return AdConst.AD_TYPE_FULL_VIDEO;
        if (simple.contains("Interstitial")) return AdConst.AD_TYPE_INTERSTITIAL;
        return AdConst.AD_TYPE_VIDEO;
    }

    /** The configuration's placement id for an ad form (an interstitial video falls back to the full video's). */
    public static String posIdOf(AdConfig config, int adType) {
        switch (adType) {
            case AdConst.AD_TYPE_SPLASH:
                return config.getSplash_pos_id();
            case AdConst.AD_TYPE_BANNER:
                return config.getBanner_pos_id();
            case AdConst.AD_TYPE_INTERSTITIAL:
                return config.getInterstitial_pos_id();
            case AdConst.AD_TYPE_FULL_VIDEO:
                return config.getFull_video_pos_id();
            case AdConst.AD_TYPE_INTERSTITIAL_VIDEO:
                return TextUtils.isEmpty(config.getInterstitial_video_pos_id())
                        ? config.getFull_video_pos_id() : config.getInterstitial_video_pos_id();
            case AdConst.AD_TYPE_FEED:
                return config.getFeed_pos_id();
            default:
                return config.getVideo_pos_id();
        }
    }
}
