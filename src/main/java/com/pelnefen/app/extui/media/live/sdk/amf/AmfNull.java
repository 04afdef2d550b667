package com.pelnefen.app.extui.media.live.sdk.amf;

import com.pelnefen.app.extui.media.live.sdk.rtmp.codec.AmfDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * The AMF null: its marker alone.
 */
public class AmfNull extends AmfValue {
    public static final AmfDecoder<AmfNull> CREATOR = new AmfDecoder.Base<AmfNull>() {
        @Override
        public AmfNull decodeStream(InputStream input) {
            try {
                return input != null && input.read() == 5 ? new AmfNull() : null;
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public AmfNull decodeBuffer(ByteBuffer buffer) {
            return new AmfNull();
        }
    };

    public AmfNull() {
        super((byte) 5);
    }

    @Override
    public byte[] toBytes() {
        return new byte[]{marker};
    }

    @Override
    public String toString() {
        return "AMFNull{}";
    }
}
