/*
 * Loads the LetoFullVideoListener interface, which createFullVideoAd uses as its proxy interface
 * and class loader source.
 */
package com.pelnefen.sandbox.sdk.ad.reflect;

import com.pelnefen.sandbox.tools.reflect.Reflections;

public class LetoFullVideoListenerRef {

    public static Class<?> TYPE = Reflections.load(LetoFullVideoListenerRef.class, "com.galrenex.leto.game.base.sdk.LetoFullVideoListener");

}
