package com.galrenex.leto.game.base.interfaces;

/**
 * The container of a running mini game.
 */
public interface ILetoGameContainer extends ILetoContainer {
}
