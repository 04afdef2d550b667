/*
 * Collects reflective report handles on the AdDotManager class, whose handle is loaded by name
 * into TYPE. Each ReportCallback field carries a ParamTypes annotation that lists its arguments in
 * order. None is assigned in this class, so each must be set before it is called, or the call
 * fails on a null field.
 */
package com.pelnefen.sandbox.sdk.ad.reflect;

import android.content.Context;

import com.pelnefen.sandbox.tools.reflect.ParamTypes;
import com.pelnefen.sandbox.tools.reflect.Reflections;
import com.pelnefen.sandbox.tools.reflect.ReportCallback;

public class AdDotManagerRef {

    public static Class<?> TYPE = Reflections.load(AdDotManagerRef.class, "com.galrenex.leto.game.base.api.be.AdDotManager");

    /**
     * This is the only report declared with two Strings after the int. Every other one adds a
     * third String, for five arguments in all.
     */
    @ParamTypes({Context.class, int.class, String.class, String.class})
    public static ReportCallback<Void> reportSandboxAdBoxStartRequest;

    @ParamTypes({Context.class, int.class, String.class, String.class, String.class})
    public static ReportCallback<Void> reportSandboxAdBoxRequestError;

    @ParamTypes({Context.class, int.class, String.class, String.class, String.class})
    public static ReportCallback<Void> reportSandboxAdBoxLoadingUIFinished;

    @ParamTypes({Context.class, int.class, String.class, String.class, String.class})
    public static ReportCallback<Void> reportSandboxAdBoxLoadingUIPaused;

    @ParamTypes({Context.class, int.class, String.class, String.class, String.class})
    public static ReportCallback<Void> reportSandboxAdBoxLoadingUIResumed;

    @ParamTypes({Context.class, int.class, String.class, String.class, String.class})
    public static ReportCallback<Void> reportSandboxAdBoxCallbackVideoFailed;

    @ParamTypes({Context.class, int.class, String.class, String.class, String.class})
    public static ReportCallback<Void> reportSandboxAdBoxCallbackVideoClosed;

    @ParamTypes({Context.class, int.class, String.class, String.class, String.class})
    public static ReportCallback<Void> reportSandboxAdBoxCallbackFullVideoFailed;

    @ParamTypes({Context.class, int.class, String.class, String.class, String.class})
    public static ReportCallback<Void> reportSandboxAdBoxCallbackFullVideoClosed;

    /**
     * Like the eight fields before it, this one is declared as Context, int and three Strings, and
     * returns Void.
     */
    @ParamTypes({Context.class, int.class, String.class, String.class, String.class})
    public static ReportCallback<Void> reportSandboxAdBoxCallbackError;
}
