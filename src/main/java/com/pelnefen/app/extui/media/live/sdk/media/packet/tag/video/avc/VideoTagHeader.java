package com.pelnefen.app.extui.media.live.sdk.media.packet.tag.video.avc;

import com.pelnefen.app.extui.media.live.sdk.media.packet.tag.base.TagHeader;

import java.nio.ByteBuffer;

/**
 * The FLV video tag header of AVC: frame type (4 bits) and codec id (4 bits), the AVC packet type
 * (0 sequence header, 1 NAL units) and a 24-bit composition time. The header flags hold the FLV
 * tag type (9, video).
 */
public class VideoTagHeader extends TagHeader {
    private int codecId;
    private int frameType;
    private int avcPacketType;
    private int compositionTime;

    public void setCodecId(int codecId) {
        this.codecId = codecId;
    }

    public void setHeaderFlags(int headerFlags) {
        this.headerLength = headerFlags;
    }

    public void setFrameType(int frameType) {
        this.frameType = frameType;
    }

    public void setAvcPacketType(int avcPacketType) {
        this.avcPacketType = avcPacketType;
    }

    public void setCompositionTime(int compositionTime) {
        this.compositionTime = compositionTime;
    }

    @Override
    public ByteBuffer toByteBuffer() {
        byte[] b = new byte[5];
        b[0] = (byte) (((frameType & 0x0F) << 4) | (codecId & 0x0F));
        b[1] = (byte) avcPacketType;
        b[2] = (byte) (compositionTime >> 16);
        b[3] = (byte) (compositionTime >> 8);
        b[4] = (byte) compositionTime;
        return ByteBuffer.wrap(b).asReadOnlyBuffer();
    }
}
