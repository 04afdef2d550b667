package com.galrenex.leto.game.base.event;

/**
 * EventBus payload: the user's data changed, views showing it refresh.
 */
public class DataRefreshEvent {
}
