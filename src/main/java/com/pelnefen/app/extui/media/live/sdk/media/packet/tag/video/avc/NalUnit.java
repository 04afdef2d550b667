package com.pelnefen.app.extui.media.live.sdk.media.packet.tag.video.avc;

/**
 * One H.264 NAL unit without its start code. The unit type is the low 5 bits of the first byte.
 */
public class NalUnit {
    private byte[] payload;
    private int size;

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    /** The NAL unit type, or -1 while no payload is set. */
    public int getType() {
        return payload == null || payload.length == 0 ? -1 : payload[0] & 0x1F;
    }

    public boolean isSps() {
        return getType() == 7;
    }

    public boolean isPps() {
        return getType() == 8;
    }

    public boolean isAccessUnitDelimiter() {
        return getType() == 9;
    }

    /** An IDR slice. */
    public boolean isIdr() {
        return getType() == 5;
    }
}
