package com.pelnefen.app.extui.media.live.sdk.media.tag.audio.aac;

import com.pelnefen.app.extui.media.live.sdk.media.tag.audio.AudioTag;

import java.nio.ByteBuffer;

/**
 * A AAC audio tag with a AACTagHeader and a AACTagData.
 * @see AacTagHeader
 * @see AacTagData
 *
 */
public class AudioTagComposite extends AudioTag {


    /**
     * Transform the audioTag to ByteBuffer
     * @see AacTagHeader#toByteBuffer()
     * @see AacTagData#toByteBuffer()
     * @return the binary ByteBuffer of the aacTag
     */
    @Override
    public ByteBuffer toByteBuffer() {
        AacTagHeader header = (AacTagHeader) this.tagHeader;
        AacTagData data = (AacTagData) this.tagData;

        ByteBuffer byteBufferHead = header.toByteBuffer();
        ByteBuffer byteBufferData = data.toByteBuffer();

        byte[] bytesHead = new byte[byteBufferHead.remaining()];
        byte[] bytesData = new byte[byteBufferData.remaining()];

        byteBufferHead.get(bytesHead);
        byteBufferData.get(bytesData);

        tagBuffer = ByteBuffer.allocate(bytesHead.length + bytesData.length);

        tagBuffer.put(bytesHead);
        tagBuffer.put(bytesData);

        tagBuffer.flip();

        // expose a read-only view of the tag bytes
        tagBuffer = tagBuffer.asReadOnlyBuffer();

        return tagBuffer;
    }
}
