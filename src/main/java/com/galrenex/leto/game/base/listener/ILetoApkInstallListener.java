package com.galrenex.leto.game.base.listener;

/**
 * Outcome of installing an APK game into the sandbox.
 */
public interface ILetoApkInstallListener {
    void onAppInstalled();

    void onAppInstallFailed(String msg);
}
