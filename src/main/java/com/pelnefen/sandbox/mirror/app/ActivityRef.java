package com.pelnefen.sandbox.mirror.app;

import android.os.IBinder;

import com.pelnefen.sandbox.tools.reflect.FieldRef;
import com.pelnefen.sandbox.tools.reflect.Reflections;

/**
 * Hidden members of android.app.Activity: mToken, the activity's token with the system.
 */
public class ActivityRef {
    public static Class<?> TYPE = Reflections.load(ActivityRef.class, "android.app.Activity");

    public static FieldRef<IBinder> mToken;
}
