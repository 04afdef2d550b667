package com.galrenex.leto.game.base.bean;

/**
 * EventBus payload: the network state changed (type 1: the network is back).
 */
public class NetConnectEvent {
    public int type;

    public NetConnectEvent(int type) {
        this.type = type;
    }
}
