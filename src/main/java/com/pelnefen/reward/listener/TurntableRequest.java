/*
 * Abstract third-party request; subclasses implement notifyEnterResult to receive a
 * TurntableResult.
 */
package com.pelnefen.reward.listener;

import com.galrenex.leto.game.base.mgc.thirdparty.ThirdpartyRequest;

public abstract class TurntableRequest extends ThirdpartyRequest {

    public TurntableRequest() {

    }

    public abstract void notifyEnterResult(final TurntableResult result);
}
