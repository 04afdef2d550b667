package com.pelnefen.game.cgc.util;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

public class RsaPublicKeyParser {

    // DER of the AlgorithmIdentifier SEQUENCE { OID 1.2.840.113549.1.1.1 (rsaEncryption), NULL }
    private static final byte[] RSA_ALGORITHM_ID = {48, 13, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 1, 5, 0};
    // the BIT STRING's count of unused bits, put before the key bytes
    private static final byte[] NO_UNUSED_BITS = {0};

    /**
     * Builds an X509EncodedKeySpec from the specified key bytes and parses it into an {@link RSAPublicKey}.
     */
    public static RSAPublicKey parsePublicKey(
        byte[] publicKeyBytes) {
        try {
            byte[] x509KeySpecEncoded = encodeKeyInfo(publicKeyBytes);
            return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(x509KeySpecEncoded));
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings({"unchecked"})
    private static <T extends Throwable> RuntimeException sneakyThrow(
        Throwable error) throws T {
        throw (T) error;
    }

    public static byte[] encodeKeyInfo(byte[] publicKey) {
        // DER tags: 3 = BIT STRING, 48 = SEQUENCE
        byte[] bitString = encodeTlv(3, concat(NO_UNUSED_BITS, publicKey));
        return encodeTlv(48, concat(RSA_ALGORITHM_ID, bitString));
    }

    private static byte[] concat(byte[]... arrays) {
        int totalLength = 0;
        for (int i = 0; i < arrays.length; i++) {
            totalLength += arrays[i].length;
        }
        byte[] result = new byte[totalLength];
        int offset = 0;
        for (int i = 0; i < arrays.length; i++) {
            System.arraycopy(arrays[i], 0, result, offset, arrays[i].length);
            offset += arrays[i].length;
        }
        return result;
    }

    private static byte[] encodeTlv(int type, byte[] bytes) {
        if (type < 0 || type >= 255) {
            throw new IllegalArgumentException("Currently only single byte tags supported");
        }
        byte[] length = encodeLength(bytes.length);
        byte[] output = new byte[1 + length.length + bytes.length];
        output[0] = (byte) type;
        System.arraycopy(length, 0, output, 1, length.length);
        System.arraycopy(bytes, 0, output, 1 + length.length, bytes.length);
        return output;
    }

    private static byte[] encodeLength(int length) {
        if (length <= 127) {
            return new byte[]{(byte) length};
        } else if (length <= 255) {
            // 0x81 = one byte of length
            return new byte[]{(byte) 0x81, (byte) length};
        } else if (length <= 65535) {
            // 0x82 = two bytes of length
            return new byte[]{(byte) 0x82, (byte) (length >> 8), (byte) length};
        } else {
            throw new IllegalArgumentException(
                "size too large, only up to 64KiB length encoding supported: " + length);
        }
    }

}
