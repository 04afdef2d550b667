/*
 * Abstract third-party request; subclasses implement notifyEnterResult to receive an AnswerResult.
 */
package com.pelnefen.reward.listener;

import com.galrenex.leto.game.base.mgc.thirdparty.ThirdpartyRequest;

public  abstract class AnswerRequest extends ThirdpartyRequest {
    public AnswerRequest() {}

    public abstract void notifyEnterResult(final AnswerResult result);
}
