/*
 * Forwards pause and resume events to an optional analytics class that is located by name through
 * reflection, so that class need not be present at compile time. initialize must run first to look
 * up the class and its two static methods. Until it succeeds, or after disable, both calls do
 * nothing, and any failure during lookup or invocation is swallowed.
 */
package com.pelnefen.sandbox.engine.analytics;

import android.content.Context;

import java.lang.reflect.Method;

public class UmengAgent {
    private static final String UMENG_CLASS_NAME = "com.umeng.analytics.MobclickAgent";
    private static Class analyticsClass = null;
    private static Method onResumeMethod, onPauseMethod;
    private static boolean disabled = false;

    public static void disable() {
        disabled = true;
    }

    public static void initialize() {
        // A later call retries only if Class.forName itself failed, because analyticsClass is
        // assigned as soon as that lookup succeeds.
        if (analyticsClass != null) {
            return;
        }

        try {
            analyticsClass = Class.forName(UMENG_CLASS_NAME);
            onResumeMethod = analyticsClass.getDeclaredMethod("onResume", Context.class);
            onPauseMethod = analyticsClass.getDeclaredMethod("onPause", Context.class);
        } catch (Throwable ignored) {
        }
    }

    public static void onPause(Context context) {
        if (disabled || analyticsClass == null || context == null) {
            return;
        }

        try {
            onPauseMethod.invoke(null, context);
        } catch (Throwable ignored) {
        }
    }

    public static void onResume(Context context) {
        if (disabled || analyticsClass == null || context == null) {
            return;
        }

        try {
            onResumeMethod.invoke(null, context);
        } catch (Throwable ignored) {
        }
    }
}
