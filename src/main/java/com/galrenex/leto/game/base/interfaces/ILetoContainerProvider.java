package com.galrenex.leto.game.base.interfaces;

/**
 * Something (an activity) that holds a game container.
 */
public interface ILetoContainerProvider {
    ILetoGameContainer getLetoContainer();
}
