/*
 * Provides the LetoAdInfo class handle and fifteen getter refs, which toLetoInfo calls in turn to
 * fill the matching LSBAdInfo setters. toLetoInfo compares TYPE by exact class, so only objects of
 * exactly this class are copied.
 */
package com.pelnefen.sandbox.sdk.ad.reflect;

import com.pelnefen.sandbox.tools.reflect.MethodRef;
import com.pelnefen.sandbox.tools.reflect.Reflections;

public class LetoAdInfoRef {

    public static Class<?> TYPE = Reflections.load(LetoAdInfoRef.class, "com.galrenex.leto.game.base.sdk.LetoAdInfo");

    public static MethodRef<String> getAdPlatform;

    /**
     * The Integer result is unboxed into setAdPlatformId(int). A null return would throw there,
     * and toLetoInfo's catch would then leave the later fields unset.
     */
    public static MethodRef<Integer> getAdPlatformId;

    public static MethodRef<String> getAdAppId;

    public static MethodRef<String> getAdPlaceId;

    public static MethodRef<String> getAdSourceId;

    public static MethodRef<String> getAdSourceName;

    public static MethodRef<String> getAdSourceTag;

    public static MethodRef<Double> getEcpm;

    public static MethodRef<String> getRequestTag;

    public static MethodRef<String> getRewardName;

    public static MethodRef<Integer> getRewardNumber;

    public static MethodRef<Integer> getAdSourceIndex;

    public static MethodRef<Boolean> isDefault;

    public static MethodRef<Boolean> isVideoPlayEnd;

    public static MethodRef<Boolean> isSelfRender;
}
