package com.pelnefen.app.extui.media.live.sdk.media.packet.model.base;

/**
 * What the muxer knows of one encoded frame besides its bytes: the timestamp (ms from the start
 * of the push) that its RTMP message carries.
 */
public class MediaData {
    private final int timestamp;

    public MediaData(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getTimestamp() {
        return timestamp;
    }
}
