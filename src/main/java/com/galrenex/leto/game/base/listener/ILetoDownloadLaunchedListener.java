package com.galrenex.leto.game.base.listener;

import android.content.Context;

/**
 * Told when a downloaded game was launched.
 */
public interface ILetoDownloadLaunchedListener {
    void onLaunch(Context context);
}
