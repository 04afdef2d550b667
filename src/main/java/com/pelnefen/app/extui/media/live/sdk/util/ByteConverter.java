package com.pelnefen.app.extui.media.live.sdk.util;

/**
 * Packs the bit fields of media tag headers into big-endian bytes.
 */
public class ByteConverter {

    public static byte[] toBytes(long value, int length) {
        return ByteUtils.toBytes(value, length);
    }
}
