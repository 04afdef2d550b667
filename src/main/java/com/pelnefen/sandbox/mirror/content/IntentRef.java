package com.pelnefen.sandbox.mirror.content;

import com.pelnefen.sandbox.tools.reflect.ParamTypes;
import com.pelnefen.sandbox.tools.reflect.Reflections;
import com.pelnefen.sandbox.tools.reflect.ReportCallback;

/**
 * Vendor members of android.content.Intent: setHwFlags(int), present on some vendors' systems only (null
 * elsewhere); called with the intent as its first argument.
 */
public class IntentRef {
    public static Class<?> TYPE = Reflections.load(IntentRef.class, "android.content.Intent");

    @ParamTypes({int.class})
    public static ReportCallback<Void> setHwFlags;
}
