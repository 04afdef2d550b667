package com.galrenex.leto.game.base.mgc.thirdparty;

/**
 * The host's answer to a ThirdpartyRequest.
 */
public class ThirdpartyResult {
    public ThirdpartyResult() {
    }
}
