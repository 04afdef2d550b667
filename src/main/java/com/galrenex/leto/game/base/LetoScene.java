package com.galrenex.leto.game.base;

/**
 * Where a game was started from. Travels as a Serializable Intent extra and by its ordinal;
 * a null scene counts as DEFAULT (ordinal 0), so DEFAULT stays first.
 */
public enum LetoScene {
    DEFAULT,
    GAME,
    REWARD,
    COMPETITIVE_GAME_CENTER
}
