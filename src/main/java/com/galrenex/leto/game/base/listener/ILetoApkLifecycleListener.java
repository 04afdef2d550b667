package com.galrenex.leto.game.base.listener;

/**
 * Lifecycle of every APK game in the sandbox, for the host.
 */
public interface ILetoApkLifecycleListener {
    void onAppLaunched(String gameId, String packageName);

    void onAppLaunchFailed(String gameId, String packageName);

    void onAppTerminated(String gameId, String packageName);

    void onAppEnterForeground(String gameId, String packageName);

    void onAppEnterBackground(String gameId, String packageName);
}
