package com.galrenex.leto.game.base.interfaces;

/**
 * Where a JS API call delivers its result (a JSON string with errCode).
 */
public interface IApiCallback {
    String getEvent();

    String getCallbackId();

    void onResult(String result);
}
