/*
 * Abstract third-party request; subclasses implement notifyEnterResult to receive a
 * MagicStoreResult.
 */
package com.pelnefen.reward.listener;

import com.galrenex.leto.game.base.mgc.thirdparty.ThirdpartyRequest;

public  abstract class MagicStoreRequest extends ThirdpartyRequest {
    public MagicStoreRequest() {}

    public abstract void notifyEnterResult(final MagicStoreResult result);
}
