package com.galrenex.leto.game.base;

/**
 * Core facts of the platform library: its version, the app id it runs for when the manifest names none, and its switches.
 */
public class LetoCore {
    /** Version of this platform library, sent to the platform server as leto_version. */
    public static final String VERSION = "1.0.0";

    /** Class of the ad-free feature; builds without it are not ad-free versions. */
    private static final String AD_FREE_CLASS = "com.vallavan.lib.leto.widget.LetoGameAdFreeFunctionView";

    private static String sInitialAppId;
    private static boolean sEnableSensor = true;

    public static String getVersion() {
        return VERSION;
    }

    /** Whether the sensor JS APIs (accelerometer, compass, gyroscope ...) may run. */
    public static boolean isEnableSensor() {
        return sEnableSensor;
    }

    /** The app id to use when the manifest's MGC_APPID meta-data is missing. */
    public static void setInitialAppId(String appId) {
        sInitialAppId = appId;
    }

    public static String getInitialAppId() {
        return sInitialAppId;
    }

    /** Whether this build carries the ad-free feature (looked up by the sandbox through reflection). */
    public static boolean isAdFreeVersion() {
        try {
            Class.forName(AD_FREE_CLASS, false, LetoCore.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
