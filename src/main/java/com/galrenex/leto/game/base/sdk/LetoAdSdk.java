package com.galrenex.leto.game.base.sdk;

/**
 * Settings of the ad SDK surface that the sandbox process reaches by reflection.
 */
public class LetoAdSdk {
    private static volatile boolean disableLoadingDialog;

    /** Whether LetoRewardVideoAd / LetoFullVideoAd show no loading dialog of their own while the ad loads. */
    public static void setDisableLoadingDialog(boolean disable) {
        disableLoadingDialog = disable;
    }

    public static boolean isDisableLoadingDialog() {
        return disableLoadingDialog;
    }
}
