/*
 * Exposes the LetoAdError class handle and a String getter ref, getErrMsg, which toLetoError calls
 * to fill LSBAdError.
 */
package com.pelnefen.sandbox.sdk.ad.reflect;

import com.pelnefen.sandbox.tools.reflect.MethodRef;
import com.pelnefen.sandbox.tools.reflect.Reflections;

public class LetoAdErrorRef {

    public static Class<?> TYPE = Reflections.load(LetoAdErrorRef.class, "com.galrenex.leto.game.base.sdk.LetoAdError");

    public static MethodRef<String> getErrMsg;
}
