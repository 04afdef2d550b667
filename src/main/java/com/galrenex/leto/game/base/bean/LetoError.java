package com.galrenex.leto.game.base.bean;

/**
 * Error codes of the MGC servers, as handed to the decoders' onFailure(code, msg).
 */
public class LetoError {
    // the daily coin limit is reached
    public static final String MGC_COIN_LIMIT = "10001";
}
