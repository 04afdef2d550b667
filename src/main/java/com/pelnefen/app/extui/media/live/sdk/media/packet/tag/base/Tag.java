package com.pelnefen.app.extui.media.live.sdk.media.packet.tag.base;

import java.nio.ByteBuffer;

/**
 * An FLV tag body: a tag header (audio or video) followed by its data.
 */
public abstract class Tag {
    protected TagHeader tagHeader;
    protected TagData tagData;
    protected ByteBuffer tagBuffer;

    public void setHeader(TagHeader header) {
        this.tagHeader = header;
    }

    public void setData(TagData data) {
        this.tagData = data;
    }

    /** The header bytes followed by the data bytes. */
    public abstract ByteBuffer toByteBuffer();
}
