package com.pelnefen.app.extui.media.live.sdk.util;

/**
 * Big-endian number to byte conversions and byte dumps of the RTMP stack.
 */
public class ByteUtils {

    /** The low length bytes of value, most significant first. */
    public static byte[] toBytes(long value, int length) {
        byte[] out = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            out[i] = (byte) value;
            value >>= 8;
        }
        return out;
    }

    public static byte[] intToBytes(int value, int length) {
        return toBytes(value, length);
    }

    /** The IEEE 754 bits of value (length 8) or of (float) value (length 4). */
    public static byte[] doubleToBytes(double value, int length) {
        return length == 4 ? toBytes(Float.floatToIntBits((float) value), 4) : toBytes(Double.doubleToLongBits(value), length);
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String bytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(bytes[i] & 0xff);
        }
        return sb.append(']').toString();
    }
}
