/*
 * Loads the LetoRewardVideoListener interface, which createRewardedVideoAd uses as its proxy
 * interface and class loader source.
 */
package com.pelnefen.sandbox.sdk.ad.reflect;

import com.pelnefen.sandbox.tools.reflect.Reflections;

public class LetoRewardVideoListenerRef {

    public static Class<?> TYPE = Reflections.load(LetoRewardVideoListenerRef.class, "com.galrenex.leto.game.base.sdk.LetoRewardVideoListener");

}
