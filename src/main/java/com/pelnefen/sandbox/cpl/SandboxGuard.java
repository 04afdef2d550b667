/*
 * Supplies a platform query suffix. Because isStandardPlatform always returns true,
 * getPlatformParams always returns "?platform=1".
 */
package com.pelnefen.sandbox.cpl;

public class SandboxGuard {

    public static final boolean FEATURE_FLAG = false;
    public static boolean featureOverride;

    private static final String PLATFORM_PARAM = "?platform=1";
    private static final String PLATFORM_PARAM_MING = "?platform=1&ming=1";

    public static boolean isStandardPlatform() {
        return true;
    }

    /** Parsing of the task server's answers is off while the feature flag is on and not overridden. */
    public static boolean isBlocked() {
        return FEATURE_FLAG && !featureOverride;
    }

    public static String getPlatformParams() {
        return isStandardPlatform() ? PLATFORM_PARAM : PLATFORM_PARAM_MING;
    }
}
