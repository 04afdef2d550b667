package com.galrenex.leto.game.base.mgc.thirdparty;

/**
 * The host's answer to an AdFreeRequest.
 */
public class AdFreeResult extends ThirdpartyResult {
    private int _status = 0;

    public AdFreeResult() {
    }

    public int getStatus() {
        return _status;
    }

    public void setStatus(int status) {
        this._status = status;
    }
}
