package com.game.sdk.listener;

import com.game.sdk.domain.LogincallBack;

/** The game's listener of a login through the SDK. */
public interface OnLoginListener {
    void loginSuccess(LogincallBack callBack);
}
