/*
 * Abstract third-party request; subclasses implement notifyEnterResult to receive an IdiomResult.
 */
package com.pelnefen.reward.listener;

import com.galrenex.leto.game.base.mgc.thirdparty.ThirdpartyRequest;

public  abstract class IdiomRequest extends ThirdpartyRequest {
    public IdiomRequest() {}

    public abstract void notifyEnterResult(final IdiomResult result);
}
