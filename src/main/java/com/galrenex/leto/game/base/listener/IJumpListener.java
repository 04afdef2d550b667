package com.galrenex.leto.game.base.listener;

/**
 * Outcome of a jump to a game: launched, its package downloaded, or an error.
 */
public interface IJumpListener {
    void onLaunched();

    void onDownloaded(String path);

    void onError(JumpError error, String msg);
}
