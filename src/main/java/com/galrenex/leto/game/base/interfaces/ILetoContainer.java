package com.galrenex.leto.game.base.interfaces;

import android.content.Context;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.api.PendingApiInvocation;
import com.galrenex.leto.game.base.config.AppConfig;

/**
 * The container a mini app or game runs in, as its JS API modules see it.
 */
public interface ILetoContainer {
    Context getLetoContext();

    AppConfig getAppConfig();

    IApiManager getApiManager();

    ViewGroup getAdContainer();

    String getRunningGameId();

    void killContainer();

    void reloadContainer(String url);

    void notifyServiceSubscribeHandler(String event, String data, int webviewId);

    void onPermissionRequested(String[] permissions, PendingApiInvocation invocation);

    void disableLogEvent(String event);
}
