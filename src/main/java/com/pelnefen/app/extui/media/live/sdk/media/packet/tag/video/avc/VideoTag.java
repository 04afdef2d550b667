package com.pelnefen.app.extui.media.live.sdk.media.packet.tag.video.avc;

import com.pelnefen.app.extui.media.live.sdk.media.packet.tag.base.Tag;
import com.pelnefen.app.extui.media.live.sdk.media.packet.tag.base.TagHeader;

import java.nio.ByteBuffer;

/**
 * An FLV video tag body: the video tag header followed by the AVC data. The processor reuses one
 * header object for the tags of a flush, so the header's bytes are taken when it is set.
 */
public class VideoTag extends Tag {
    private ByteBuffer headerBytes;

    @Override
    public void setHeader(TagHeader header) {
        super.setHeader(header);
        headerBytes = header.toByteBuffer();
    }

    @Override
    public ByteBuffer toByteBuffer() {
        ByteBuffer head = headerBytes.duplicate();
        ByteBuffer data = tagData.toByteBuffer();
        tagBuffer = ByteBuffer.allocate(head.remaining() + data.remaining());
        tagBuffer.put(head);
        tagBuffer.put(data);
        tagBuffer.flip();
        tagBuffer = tagBuffer.asReadOnlyBuffer();
        return tagBuffer;
    }
}
