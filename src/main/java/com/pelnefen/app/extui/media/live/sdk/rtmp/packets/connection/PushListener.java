package com.pelnefen.app.extui.media.live.sdk.rtmp.packets.connection;

/**
 * What a PushConnector reports: a session ready to publish, or why none could be had.
 */
public interface PushListener {
    void onConnected(PushSession session);

    void onError(String message);
}
