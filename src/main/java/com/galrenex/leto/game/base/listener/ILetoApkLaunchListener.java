package com.galrenex.leto.game.base.listener;

/**
 * Lifecycle of one APK game launched in the sandbox.
 */
public interface ILetoApkLaunchListener {
    void onAppLaunched();

    void onAppLaunchFailed(String msg);

    void onAppTerminated();

    void onAppEnterForeground();

    void onAppEnterBackground();
}
