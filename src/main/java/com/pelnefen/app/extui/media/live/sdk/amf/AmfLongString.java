package com.pelnefen.app.extui.media.live.sdk.amf;

import com.pelnefen.app.extui.media.live.sdk.rtmp.codec.AmfDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * The AMF long string: marker 12, a 32-bit length, then the UTF-8 bytes.
 */
public class AmfLongString extends AmfValue {
    public static final AmfDecoder<AmfLongString> CREATOR = new AmfDecoder.Base<AmfLongString>() {
        @Override
        public AmfLongString decodeStream(InputStream input) {
            try {
                if (input == null || input.read() != 12) {
                    return null;
                }
                return new AmfLongString(AmfString.readUtf(input, 4));
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public AmfLongString decodeBuffer(ByteBuffer buffer) {
            return new AmfLongString(AmfString.readUtf(buffer, 4));
        }
    };

    private final String value;

    public AmfLongString(String value) {
        super((byte) 12);
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public byte[] toBytes() {
        if (cachedBytes == null) {
            byte[] body = AmfString.utf(value, 4);
            cachedBytes = new byte[1 + body.length];
            cachedBytes[0] = marker;
            System.arraycopy(body, 0, cachedBytes, 1, body.length);
        }
        return cachedBytes;
    }
}
