package com.galrenex.leto.game.base.api;

import com.galrenex.leto.game.base.interfaces.IApiCallback;

/**
 * An API call that waits for a runtime permission before it runs.
 */
public class PendingApiInvocation {
    public String event;
    public String params;
    public IApiCallback callback;

    public PendingApiInvocation() {
    }
}
