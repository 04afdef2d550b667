package com.galrenex.leto.game.base.mgc.thirdparty;

/**
 * Asks the host to let a game run ad-free; the host answers with notifyEnterResult.
 */
public abstract class AdFreeRequest extends ThirdpartyRequest {
    public AdFreeRequest() {
    }

    public abstract void notifyEnterResult(AdFreeResult result);
}
