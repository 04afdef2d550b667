package com.pelnefen.app.extui.media.live.sdk.amf;

import com.pelnefen.app.extui.media.live.sdk.rtmp.codec.AmfDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The AMF string: marker 2, a 16-bit length, then the UTF-8 bytes. Also the form of object keys
 * (without the marker).
 */
public class AmfString extends AmfValue {
    public static final AmfDecoder<AmfString> CREATOR = new AmfDecoder.Base<AmfString>() {
        @Override
        public AmfString decodeStream(InputStream input) {
            try {
                if (input == null || input.read() != 2) {
                    return null;
                }
                return new AmfString(readUtf(input, 2));
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public AmfString decodeBuffer(ByteBuffer buffer) {
            return new AmfString(readUtf(buffer, 2));
        }
    };

    private final String value;

    public AmfString(String value) {
        super((byte) 2);
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** A length (of lengthBytes bytes) and that many UTF-8 bytes from the stream. */
    static String readUtf(InputStream input, int lengthBytes) throws IOException {
        byte[] len = new byte[lengthBytes];
        AmfDecoder.readFully(input, len, 0, lengthBytes);
        long n = 0;
        for (byte b : len) {
            n = n << 8 | (b & 0xff);
        }
        byte[] text = new byte[(int) n];
        AmfDecoder.readFully(input, text, 0, text.length);
        return new String(text, StandardCharsets.UTF_8);
    }

    static String readUtf(ByteBuffer buffer, int lengthBytes) {
        long n = 0;
        for (int i = 0; i < lengthBytes; i++) {
            n = n << 8 | (buffer.get() & 0xff);
        }
        byte[] text = new byte[(int) n];
        buffer.get(text);
        return new String(text, StandardCharsets.UTF_8);
    }

    /** The length (of lengthBytes bytes) and UTF-8 bytes of text. */
    static byte[] utf(String text, int lengthBytes) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[lengthBytes + bytes.length];
        long n = bytes.length;
        for (int i = lengthBytes - 1; i >= 0; i--) {
            out[i] = (byte) n;
            n >>= 8;
        }
        System.arraycopy(bytes, 0, out, lengthBytes, bytes.length);
        return out;
    }

    @Override
    public byte[] toBytes() {
        if (cachedBytes == null) {
            if (value == null) {
                cachedBytes = new AmfNull().toBytes();
            } else {
                byte[] body = utf(value, 2);
                cachedBytes = new byte[1 + body.length];
                cachedBytes[0] = marker;
                System.arraycopy(body, 0, cachedBytes, 1, body.length);
            }
        }
        return cachedBytes;
    }

    @Override
    public String toString() {
        return "AMFString{value='" + value + "'}";
    }
}
