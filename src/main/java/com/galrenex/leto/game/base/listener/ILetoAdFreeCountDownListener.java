package com.galrenex.leto.game.base.listener;

import android.content.Context;

/**
 * Asks the host how much ad-free time is left for a game.
 */
public interface ILetoAdFreeCountDownListener {
    void onAdFreeCountDownRequest(Context context, long timeLeft);
}
