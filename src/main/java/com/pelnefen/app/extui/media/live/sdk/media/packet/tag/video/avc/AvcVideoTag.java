package com.pelnefen.app.extui.media.live.sdk.media.packet.tag.video.avc;

import com.pelnefen.app.extui.media.live.sdk.media.packet.tag.base.TagData;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The AVC data of an FLV video tag. Packet type 0 is the sequence header (an
 * AVCDecoderConfigurationRecord built from the stored SPS and PPS); packet type 1 carries NAL
 * units, each written with a 4-byte length in front.
 */
public class AvcVideoTag extends TagData {
    private final int avcPacketType;
    private byte[] sps;
    private byte[] pps;
    private List<NalUnit> units = new ArrayList<>();
    private int payloadSize;

    public AvcVideoTag(int avcPacketType) {
        this.avcPacketType = avcPacketType;
    }

    /** Starts an empty tag to which NAL units are added. */
    public void build() {
        units = new ArrayList<>();
        payloadSize = 0;
    }

    /** Keeps the SPS; true when it differs from the one kept before. */
    public boolean storeSps(NalUnit unit) {
        if (Arrays.equals(sps, unit.getPayload())) {
            return false;
        }
        sps = unit.getPayload();
        return true;
    }

    /** Keeps the PPS; true when it differs from the one kept before. */
    public boolean storePps(NalUnit unit) {
        if (Arrays.equals(pps, unit.getPayload())) {
            return false;
        }
        pps = unit.getPayload();
        return true;
    }

    public void addNalUnit(NalUnit unit) {
        units.add(unit);
    }

    public void setPayloadSize(int payloadSize) {
        this.payloadSize = payloadSize;
    }

    public int getAvcPacketType() {
        return avcPacketType;
    }

    /** 1 (key frame) when an IDR slice is among the units, else 2 (inter frame). */
    public int getFrameType() {
        for (NalUnit u : units) {
            if (u.isIdr()) {
                return 1;
            }
        }
        return 2;
    }

    @Override
    public ByteBuffer toByteBuffer() {
        ByteBuffer out;
        if (avcPacketType == 0) {
            out = ByteBuffer.allocate(11 + sps.length + pps.length);
            out.put((byte) 1).put(sps[1]).put(sps[2]).put(sps[3]);
            out.put((byte) 0xFF); // 4-byte NAL unit lengths
            out.put((byte) 0xE1); // one SPS
            out.putShort((short) sps.length).put(sps);
            out.put((byte) 1); // one PPS
            out.putShort((short) pps.length).put(pps);
        } else {
            out = ByteBuffer.allocate(payloadSize + 4 * units.size());
            for (NalUnit u : units) {
                out.putInt(u.getSize());
                out.put(u.getPayload(), 0, u.getSize());
            }
        }
        out.flip();
        return out.asReadOnlyBuffer();
    }
}
