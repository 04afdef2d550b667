/*
 * Holds the LetoAdSdk class handle and a ReportCallback for setDisableLoadingDialog, whose
 * ParamTypes annotation declares one boolean argument.
 */
package com.pelnefen.sandbox.sdk.ad.reflect;

import com.pelnefen.sandbox.tools.reflect.ParamTypes;
import com.pelnefen.sandbox.tools.reflect.Reflections;
import com.pelnefen.sandbox.tools.reflect.ReportCallback;

public class LetoAdSdkRef {

    public static Class<?> TYPE = Reflections.load(LetoAdSdkRef.class, "com.galrenex.leto.game.base.sdk.LetoAdSdk");

    @ParamTypes({boolean.class})
    public static ReportCallback<Void> setDisableLoadingDialog;
}
