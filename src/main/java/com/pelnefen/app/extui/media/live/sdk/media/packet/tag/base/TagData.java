package com.pelnefen.app.extui.media.live.sdk.media.packet.tag.base;

import java.nio.ByteBuffer;

/**
 * The data part of an FLV tag, after its header.
 */
public abstract class TagData {
    public abstract ByteBuffer toByteBuffer();
}
