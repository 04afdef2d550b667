/*
 * Third-party result that adds one integer status, which reads 0 until setStatus assigns another
 * value.
 */
package com.pelnefen.reward.listener;

import com.galrenex.leto.game.base.mgc.thirdparty.ThirdpartyResult;

public class OpenRedPacketResult extends ThirdpartyResult {
    public OpenRedPacketResult(){}

    private int _status = 0;

    public int getStatus() {
        return _status;
    }

    public void setStatus(int mStatus) {
        this._status = mStatus;
    }
}
