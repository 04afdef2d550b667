package com.pelnefen.app.extui.media.live.sdk.media.packet.tag.base;

import java.nio.ByteBuffer;

/**
 * The header in front of an FLV tag's data. headerLength holds the FLV tag type the header
 * belongs to (8 audio, 9 video).
 */
public abstract class TagHeader {
    protected int headerLength;

    /** The header's bytes; the base header has none of its own. */
    public ByteBuffer toByteBuffer() {
        return ByteBuffer.allocate(0).asReadOnlyBuffer();
    }
}
