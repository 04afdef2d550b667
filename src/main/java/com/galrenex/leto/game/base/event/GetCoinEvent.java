package com.galrenex.leto.game.base.event;

/**
 * EventBus payload: coins were earned, the coin balance shown should be fetched again.
 */
public class GetCoinEvent {
}
