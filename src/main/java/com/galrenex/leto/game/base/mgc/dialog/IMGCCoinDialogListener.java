package com.galrenex.leto.game.base.mgc.dialog;

/**
 * Told when the coin dialog closes: whether coins were added, and how many.
 */
public interface IMGCCoinDialogListener {
    void onExit(boolean result, int coins);
}
