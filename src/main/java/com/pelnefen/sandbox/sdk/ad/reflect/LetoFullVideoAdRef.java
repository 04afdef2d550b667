/*
 * Gives AdProxyFactory reflective access to LetoFullVideoAd. The constructor ref takes Context,
 * String and String, matching what createFullVideoAd passes. There is also a show ref, and a
 * setAdListener ref whose ListenerClass annotation names the interface the proxy implements.
 */
package com.pelnefen.sandbox.sdk.ad.reflect;

import android.content.Context;

import com.pelnefen.sandbox.tools.reflect.CtorRef;
import com.pelnefen.sandbox.tools.reflect.ListenerClass;
import com.pelnefen.sandbox.tools.reflect.MethodRef;
import com.pelnefen.sandbox.tools.reflect.ParamTypes;
import com.pelnefen.sandbox.tools.reflect.Reflections;

public class LetoFullVideoAdRef {

    public static Class<?> TYPE = Reflections.load(LetoFullVideoAdRef.class, "com.galrenex.leto.game.base.sdk.LetoFullVideoAd");

    @ParamTypes({Context.class, String.class, String.class})
    public static CtorRef<Object> ctor;

    public static MethodRef<Void> show;

    @ListenerClass("com.galrenex.leto.game.base.sdk.LetoFullVideoListener")
    public static MethodRef<Void> setAdListener;
}
