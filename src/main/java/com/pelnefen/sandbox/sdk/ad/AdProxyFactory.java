/*
 * Connects ad classes loaded by reflection to the sandbox's own listener interfaces, for both
 * reward video and full-screen video ads. A create method builds the ad through a constructor ref
 * and wraps the caller's listener in a java.lang.reflect.Proxy that implements the loaded listener
 * interface. It attaches that proxy with setAdListener and returns the ad as a plain Object, which
 * the matching show method later takes. Each proxy call is routed by method name to a dispatch
 * method, which turns the reflected info or error argument into LSBAdInfo or LSBAdError before
 * calling the sandbox listener.
 */
package com.pelnefen.sandbox.sdk.ad;

import android.content.Context;

import com.pelnefen.sandbox.sdk.ad.reflect.LetoAdErrorRef;
import com.pelnefen.sandbox.sdk.ad.reflect.LetoAdInfoRef;
import com.pelnefen.sandbox.sdk.ad.reflect.LetoFullVideoAdRef;
import com.pelnefen.sandbox.sdk.ad.reflect.LetoFullVideoListenerRef;
import com.pelnefen.sandbox.sdk.ad.reflect.LetoRewardVideoAdRef;
import com.pelnefen.sandbox.sdk.ad.reflect.LetoRewardVideoListenerRef;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 通过反射创建 Leto 广告对象，并用动态代理把 Leto 的广告回调转换为沙盒的监听器接口。
 */
public class AdProxyFactory {

    // 奖励视频广告

    public static Object createRewardedVideoAd(Context con, String appId, String adId, RewardedVideoListener listener) {
        // The arguments go in the Context, appId, adId order declared by the ParamTypes annotation
        // on LetoRewardVideoAdRef.ctor.
        Object rewardedVideoAd = LetoRewardVideoAdRef.ctor.newInstance(con, appId, adId);
        // 构造rewardedVideoListener的代理对象
        Object rewardVideoListener =
                Proxy.newProxyInstance(LetoRewardVideoListenerRef.TYPE.getClassLoader(), new Class[]{LetoRewardVideoListenerRef.TYPE},
                        (proxy, method, args) -> {
                            // The lambda captures this call's listener, so each ad sends its
                            // events to its own listener. A null listener is accepted here, and
                            // its events are then dropped in the dispatcher.
                            return dispatchRewardedEvent(listener, proxy, method, args);
                        });
        // 设置回调
        LetoRewardVideoAdRef.setAdListener.invoke(rewardedVideoAd, rewardVideoListener);
        // The result is an instance of the loaded reward video class, typed as Object. Pass it to
        // showRewardedVideoAd.
        return rewardedVideoAd;
    }

    public static void showRewardedVideoAd(Object rewardedVideoAd) {
        // A null ad makes the call a no-op.
        if (rewardedVideoAd != null) {
            LetoRewardVideoAdRef.show.invoke(rewardedVideoAd);
        }
    }

    /**
     * Always returns a non-null LSBAdError. The message is copied only when the argument's class
     * is exactly LetoAdErrorRef.TYPE. A null argument throws on getClass, the catch swallows it,
     * and an empty error is returned.
     */
    private static LSBAdError toLetoError(Object adError) {
        LSBAdError result = new LSBAdError();
        try {
            if (adError.getClass() == LetoAdErrorRef.TYPE) {
                result.setErrMsg(LetoAdErrorRef.getErrMsg.invoke(adError));
            }
        } catch (Throwable ignored) { }
        return result;
    }

    /**
     * Any throwable is swallowed, so a failure partway through keeps the fields already set and
     * leaves the rest at their defaults. For example, if getRequestTag throws, rewardName stays
     * "".
     */
    private static LSBAdInfo toLetoInfo(Object adInfo) {
        LSBAdInfo result = new LSBAdInfo();
        try {
            // This uses exact class equality, not instanceof, so a subclass instance yields an
            // info holding only default values.
            if (adInfo.getClass() == LetoAdInfoRef.TYPE) {
                result.setAdPlatform(LetoAdInfoRef.getAdPlatform.invoke(adInfo));
                result.setAdPlatformId(LetoAdInfoRef.getAdPlatformId.invoke(adInfo));
                result.setAdAppId(LetoAdInfoRef.getAdAppId.invoke(adInfo));
                result.setAdPlaceId(LetoAdInfoRef.getAdPlaceId.invoke(adInfo));
                result.setAdSourceId(LetoAdInfoRef.getAdSourceId.invoke(adInfo));
                result.setAdSourceName(LetoAdInfoRef.getAdSourceName.invoke(adInfo));
                result.setAdSourceTag(LetoAdInfoRef.getAdSourceTag.invoke(adInfo));
                result.setEcpm(LetoAdInfoRef.getEcpm.invoke(adInfo));
                result.setRequestTag(LetoAdInfoRef.getRequestTag.invoke(adInfo));
                result.setRewardName(LetoAdInfoRef.getRewardName.invoke(adInfo));
                result.setRewardNumber(LetoAdInfoRef.getRewardNumber.invoke(adInfo));
                result.setAdSourceIndex(LetoAdInfoRef.getAdSourceIndex.invoke(adInfo));
                result.setDefault(LetoAdInfoRef.isDefault.invoke(adInfo));
                result.setVideoPlayEnd(LetoAdInfoRef.isVideoPlayEnd.invoke(adInfo));
                result.setSelfRender(LetoAdInfoRef.isSelfRender.invoke(adInfo));
            }
        } catch (Throwable ignored) { }
        return result;
    }

    /**
     * Matches on the method name alone, so overloads would share a branch. Each info or error
     * branch reads args[0]. Unknown names do nothing, and so does every call when listener is
     * null. The handler returns null in every case, which matches a void callback.
     */
    private static Object dispatchRewardedEvent(RewardedVideoListener listener, Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        if (listener != null) {
            if ("onRewardedVideoAdLoaded".equals(methodName)) {
                listener.onRewardedVideoAdLoaded(toLetoInfo(args[0]));
            } else if ("onRewardedVideoAdShow".equals(methodName)) {
                listener.onRewardedVideoAdShow(toLetoInfo(args[0]));
            } else if ("onRewardedVideoAdClicked".equals(methodName)) {
                listener.onRewardedVideoAdClicked(toLetoInfo(args[0]));
            } else if ("onRewardedVideoAdClosed".equals(methodName)) {
                listener.onRewardedVideoAdClosed(toLetoInfo(args[0]));
            } else if ("onRewardedVideoAdFailed".equals(methodName)) {
                listener.onRewardedVideoAdFailed(toLetoError(args[0]));
            } else if ("onReward".equals(methodName)) {
                // onReward maps to the reward callback that takes no argument; any arguments are
                // ignored.
                listener.onRewardedVideoAdReward();
            }
        }

        return null;
    }

    // 全屏视频广告

    public static Object createFullVideoAd(Context container, String appId, String adId, FullVideoListener listener) {
        // container is passed as the constructor's Context argument, followed by appId and adId.
        Object fullVideoAd = LetoFullVideoAdRef.ctor.newInstance(container, appId, adId);
        // 构造FullVideoListener的代理对象
        Object fullVideoListener =
                Proxy.newProxyInstance(LetoFullVideoListenerRef.TYPE.getClassLoader(), new Class[]{LetoFullVideoListenerRef.TYPE},
                        (proxy, method, args) -> {
                            return dispatchFullVideoEvent(listener, proxy, method, args);
                        });
        // 设置回调
        LetoFullVideoAdRef.setAdListener.invoke(fullVideoAd, fullVideoListener);
        return fullVideoAd;
    }

    /**
     * Uses the same routing as dispatchRewardedEvent, with the full video callback names. onReward
     * maps here to onFullVideoAdReward.
     */
    private static Object dispatchFullVideoEvent(FullVideoListener listener, Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        if (listener != null) {
            if ("onFullVideoAdLoaded".equals(methodName)) {
                listener.onFullVideoAdLoaded(toLetoInfo(args[0]));
            } else if ("onFullVideoAdShow".equals(methodName)) {
                listener.onFullVideoAdShow(toLetoInfo(args[0]));
            } else if ("onFullVideoAdClicked".equals(methodName)) {
                listener.onFullVideoAdClicked(toLetoInfo(args[0]));
            } else if ("onFullVideoAdClosed".equals(methodName)) {
                listener.onFullVideoAdClosed(toLetoInfo(args[0]));
            } else if ("onFullVideoAdFailed".equals(methodName)) {
                listener.onFullVideoAdFailed(toLetoError(args[0]));
            } else if ("onReward".equals(methodName)) {
                listener.onFullVideoAdReward();
            }
        }

        return null;
    }

    /**
     * A null ad is a no-op. The argument should be the object createFullVideoAd returned, since it
     * is invoked through LetoFullVideoAdRef.show.
     */
    public static void showFullVideoAd(Object fullVideoAd) {
        if (fullVideoAd != null) {
            LetoFullVideoAdRef.show.invoke(fullVideoAd);
        }
    }
}
