/*
 * Abstract third-party request; subclasses implement notifyEnterResult to receive a
 * ScratchCardResult.
 */
package com.pelnefen.reward.listener;

import com.galrenex.leto.game.base.mgc.thirdparty.ThirdpartyRequest;

public  abstract class ScratchCardRequest extends ThirdpartyRequest {
    public ScratchCardRequest() {}

    public abstract void notifyEnterResult(final ScratchCardResult result);
}
