package com.galrenex.leto.game.base.listener;

/**
 * Outcome of the host's own login, shown in place of the MGC login.
 */
public interface ILoginListener {
    void onLoginSuccess(String msg, String appId, boolean isReg);

    void onCancel();
}
