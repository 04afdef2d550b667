package com.pelnefen.app.extui.media.live.sdk.media.packet.model.base;

import java.nio.ByteBuffer;

/**
 * One FLV tag body ready to send (the buffer) with its frame data.
 */
public class MediaFrame {
    private final MediaData data;
    private final ByteBuffer buffer;

    public MediaFrame(MediaData data, ByteBuffer buffer) {
        this.data = data;
        this.buffer = buffer;
    }

    public MediaData getData() {
        return data;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }
}
