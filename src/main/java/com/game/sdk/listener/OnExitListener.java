package com.game.sdk.listener;

/** Asked when the user chooses to leave the game (e.g. from the real-name page). */
public interface OnExitListener {
    /** @return true when the game has handled the exit itself */
    boolean onRequestExitGame();
}
