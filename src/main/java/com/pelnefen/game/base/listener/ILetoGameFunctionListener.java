package com.pelnefen.game.base.listener;

/**
 * Hears the game's function buttons (the capsule over a running game).
 */
public interface ILetoGameFunctionListener {
    /** The close button was tapped: the game is to be left. */
    void onClose();

    /** The more button was tapped while it is no ad-free button: the game's menu (its daily tasks) is to be shown. */
    void onMore();
}
