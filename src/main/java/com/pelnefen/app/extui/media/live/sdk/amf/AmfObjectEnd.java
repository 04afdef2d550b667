package com.pelnefen.app.extui.media.live.sdk.amf;

/**
 * The marker representation of an object end: two zero bytes followed by the
 * 0x09 type marker.
 */

public class AmfObjectEnd extends AmfValue {

    public AmfObjectEnd() {
        super((byte) 0x09);
    }

    @Override
    public byte[] toBytes() {
        if (cachedBytes == null) {
            cachedBytes = new byte[3];
            cachedBytes[0] = 0x0;
            cachedBytes[1] = 0x0;
            cachedBytes[2] = marker;
        }
        return cachedBytes;
    }

    @Override
    public String toString() {
        return "AMFObjectEnd{}";
    }
}
