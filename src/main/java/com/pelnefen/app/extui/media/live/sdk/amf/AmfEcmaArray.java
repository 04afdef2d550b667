package com.pelnefen.app.extui.media.live.sdk.amf;

import com.pelnefen.app.extui.media.live.sdk.rtmp.codec.AmfDecoder;
import com.pelnefen.app.extui.media.live.sdk.util.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * The AMF ECMA array: marker 8, a 32-bit count, then key and value pairs like an object.
 */
public class AmfEcmaArray extends AmfObject {
    public static final AmfDecoder<AmfEcmaArray> CREATOR = new AmfDecoder.Base<AmfEcmaArray>() {
        @Override
        public AmfEcmaArray decodeStream(InputStream input) {
            try {
                if (input == null || input.read() != 8) {
                    return null;
                }
                byte[] count = new byte[4];
                readFully(input, count, 0, 4);
                AmfEcmaArray array = new AmfEcmaArray();
                readProperties(input, array.properties);
                return array;
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public AmfEcmaArray decodeBuffer(ByteBuffer buffer) {
            buffer.getInt();
            AmfEcmaArray array = new AmfEcmaArray();
            try {
                readProperties(buffer, array.properties);
            } catch (IOException e) {
                return null;
            }
            return array;
        }
    };

    public AmfEcmaArray() {
        super((byte) 8);
    }

    @Override
    public byte[] toBytes() {
        if (cachedBytes == null) {
            byte[] body = propertyBytes();
            cachedBytes = new byte[5 + body.length];
            cachedBytes[0] = marker;
            System.arraycopy(ByteUtils.intToBytes(properties.size(), 4), 0, cachedBytes, 1, 4);
            System.arraycopy(body, 0, cachedBytes, 5, body.length);
        }
        return cachedBytes;
    }
}
