package com.galrenex.leto.game.base.api;

import com.galrenex.leto.game.base.interfaces.IApiCallback;

/**
 * An API callback that knows its event name and callback id.
 */
public abstract class ApiCallback implements IApiCallback {
    private final String event;
    private final String callbackId;

    public ApiCallback(String event, String callbackId) {
        this.event = event;
        this.callbackId = callbackId;
    }

    @Override
    public String getEvent() {
        return event;
    }

    @Override
    public String getCallbackId() {
        return callbackId;
    }
}
