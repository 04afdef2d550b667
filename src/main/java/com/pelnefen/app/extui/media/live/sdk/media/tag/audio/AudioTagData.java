package com.pelnefen.app.extui.media.live.sdk.media.tag.audio;

import com.pelnefen.app.extui.media.live.sdk.media.packet.tag.base.TagData;

import java.nio.ByteBuffer;

/**
 * The  TagData  of tags that is fit for  AudioTagHeader.
 *
 * @see AudioTagHeader
 */
public abstract class AudioTagData extends TagData {

    @Override
    public ByteBuffer toByteBuffer() {
        return null;
    }
}
