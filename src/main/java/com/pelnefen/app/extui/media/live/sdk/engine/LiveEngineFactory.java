package com.pelnefen.app.extui.media.live.sdk.engine;

/**
 * Makes the push engine of a live pusher.
 */
public class LiveEngineFactory {
    public static LivePushEngine create() {
        return new LivePushEngine();
    }
}
