package com.galrenex.leto.game.base.listener;

/**
 * The host opens its withdrawal page for CPL task earnings.
 */
public interface ILetoCplWithdrawListener {
    void onWithDraw();
}
