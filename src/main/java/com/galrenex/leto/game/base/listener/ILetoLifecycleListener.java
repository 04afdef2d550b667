package com.galrenex.leto.game.base.listener;

import com.galrenex.leto.game.base.interfaces.ILetoGameContainer;

/**
 * Lifecycle of the mini games run by the platform's container, for the host.
 */
public interface ILetoLifecycleListener {
    void onLetoAppLaunched(ILetoGameContainer container, String appId);

    void onLetoAppLoaded(ILetoGameContainer container, String appId);

    void onLetoAppShown(ILetoGameContainer container, String appId);

    void onLetoAppPaused(ILetoGameContainer container, String appId);

    void onLetoAppResumed(ILetoGameContainer container, String appId);

    void onLetoAppExit(ILetoGameContainer container, String appId);
}
