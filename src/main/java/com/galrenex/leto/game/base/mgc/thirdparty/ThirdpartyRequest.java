package com.galrenex.leto.game.base.mgc.thirdparty;

/**
 * A request the platform hands to a host hook; the host answers through the subclass's notify method.
 */
public abstract class ThirdpartyRequest {
    public ThirdpartyRequest() {
    }
}
