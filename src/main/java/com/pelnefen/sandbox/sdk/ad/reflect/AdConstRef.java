/*
 * Holds the AdConst class handle, loaded by name, and two Integer field refs named AD_TYPE_VIDEO
 * and AD_TYPE_FULL_VIDEO.
 */
package com.pelnefen.sandbox.sdk.ad.reflect;

import com.pelnefen.sandbox.tools.reflect.FieldRef;
import com.pelnefen.sandbox.tools.reflect.Reflections;

public class AdConstRef {

    public static Class<?> TYPE = Reflections.load(AdConstRef.class, "com.galrenex.leto.game.base.be.AdConst");

    public static FieldRef<Integer> AD_TYPE_VIDEO;

    public static FieldRef<Integer> AD_TYPE_FULL_VIDEO;
}
