package com.galrenex.leto.game.base.event;

/**
 * EventBus payload: the list of recently played games changed.
 */
public class RecentedRefreshEvent {
}
