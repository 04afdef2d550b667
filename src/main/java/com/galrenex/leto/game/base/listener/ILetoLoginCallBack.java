package com.galrenex.leto.game.base.listener;

import android.content.Context;

/**
 * The host's own login, shown in place of the MGC login when third-party login is enabled.
 */
public interface ILetoLoginCallBack {
    void showLogin(Context context, ILoginListener listener);
}
