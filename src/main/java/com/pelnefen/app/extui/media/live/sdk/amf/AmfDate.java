package com.pelnefen.app.extui.media.live.sdk.amf;

import com.pelnefen.app.extui.media.live.sdk.rtmp.codec.AmfDecoder;
import com.pelnefen.app.extui.media.live.sdk.util.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * The AMF date: marker 11, milliseconds since 1970 as a double, then a 16-bit time zone (0).
 */
public class AmfDate extends AmfValue {
    public static final AmfDecoder<AmfDate> CREATOR = new AmfDecoder.Base<AmfDate>() {
        @Override
        public AmfDate decodeStream(InputStream input) {
            try {
                if (input == null || input.read() != 11) {
                    return null;
                }
                byte[] body = new byte[10];
                readFully(input, body, 0, body.length);
                return decodeBuffer(ByteBuffer.wrap(body));
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public AmfDate decodeBuffer(ByteBuffer buffer) {
            double millis = buffer.getDouble();
            buffer.getShort();
            return new AmfDate((long) millis);
        }
    };

    private final long millis;

    public AmfDate(long millis) {
        super((byte) 11);
        this.millis = millis;
    }

    public long getValue() {
        return millis;
    }

    @Override
    public byte[] toBytes() {
        if (cachedBytes == null) {
            cachedBytes = new byte[11];
            cachedBytes[0] = marker;
            System.arraycopy(ByteUtils.doubleToBytes(millis, 8), 0, cachedBytes, 1, 8);
        }
        return cachedBytes;
    }
}
