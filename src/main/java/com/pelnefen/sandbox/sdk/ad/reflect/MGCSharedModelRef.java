/*
 * Holds the MGCSharedModel class handle, loaded by name, and a Boolean field ref named
 * prefer_sandbox_ad.
 */
package com.pelnefen.sandbox.sdk.ad.reflect;

import com.pelnefen.sandbox.tools.reflect.FieldRef;
import com.pelnefen.sandbox.tools.reflect.Reflections;

public class MGCSharedModelRef {

    public static Class<?> TYPE = Reflections.load(MGCSharedModelRef.class, "com.galrenex.leto.game.base.mgc.model.MGCSharedModel");

    public static FieldRef<Boolean> prefer_sandbox_ad;
}
