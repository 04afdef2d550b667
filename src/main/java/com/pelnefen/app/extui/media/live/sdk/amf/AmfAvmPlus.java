package com.pelnefen.app.extui.media.live.sdk.amf;

import com.pelnefen.app.extui.media.live.sdk.rtmp.codec.AmfDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * The typed AMF object under marker 16: a class name (16-bit length and UTF-8), then key and
 * value pairs like an object.
 */
public class AmfAvmPlus extends AmfObject {
    public static final AmfDecoder<AmfAvmPlus> CREATOR = new AmfDecoder.Base<AmfAvmPlus>() {
        @Override
        public AmfAvmPlus decodeStream(InputStream input) {
            try {
                if (input == null || input.read() != 16) {
                    return null;
                }
                AmfAvmPlus object = new AmfAvmPlus(AmfString.readUtf(input, 2));
                readProperties(input, object.properties);
                return object;
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public AmfAvmPlus decodeBuffer(ByteBuffer buffer) {
            AmfAvmPlus object = new AmfAvmPlus(AmfString.readUtf(buffer, 2));
            try {
                readProperties(buffer, object.properties);
            } catch (IOException e) {
                return null;
            }
            return object;
        }
    };

    private final String className;

    public AmfAvmPlus(String className) {
        super((byte) 16);
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    @Override
    public byte[] toBytes() {
        if (cachedBytes == null) {
            byte[] name = AmfString.utf(className, 2);
            byte[] body = propertyBytes();
            cachedBytes = new byte[1 + name.length + body.length];
            cachedBytes[0] = marker;
            System.arraycopy(name, 0, cachedBytes, 1, name.length);
            System.arraycopy(body, 0, cachedBytes, 1 + name.length, body.length);
        }
        return cachedBytes;
    }
}
