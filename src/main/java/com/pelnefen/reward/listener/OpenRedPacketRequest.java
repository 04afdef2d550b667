/*
 * Abstract third-party request; subclasses implement notifyEnterResult to receive an
 * OpenRedPacketResult.
 */
package com.pelnefen.reward.listener;

import com.galrenex.leto.game.base.mgc.thirdparty.ThirdpartyRequest;

public  abstract class OpenRedPacketRequest extends ThirdpartyRequest {
    public OpenRedPacketRequest() {}

    public abstract void notifyEnterResult(final OpenRedPacketResult result);
}
