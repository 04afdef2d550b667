package com.pelnefen.app.extui.media.live.sdk.amf;

import com.pelnefen.app.extui.media.live.sdk.rtmp.codec.AmfDecoder;
import com.pelnefen.app.extui.media.live.sdk.util.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The AMF strict array: marker 10, a 32-bit count, then that many values.
 */
public class AmfStrictArray extends AmfValue {
    public static final AmfDecoder<AmfStrictArray> CREATOR = new AmfDecoder.Base<AmfStrictArray>() {
        @Override
        public AmfStrictArray decodeStream(InputStream input) {
            try {
                if (input == null || input.read() != 10) {
                    return null;
                }
                byte[] count = new byte[4];
                readFully(input, count, 0, 4);
                int n = ByteBuffer.wrap(count).getInt();
                AmfStrictArray array = new AmfStrictArray();
                for (int i = 0; i < n; i++) {
                    int type = input.read();
                    if (type < 0) {
                        return null;
                    }
                    InputStream value = new SequenceInputStream(new ByteArrayInputStream(new byte[]{(byte) type}), input);
                    array.items.add(readValue(value, type));
                }
                return array;
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public AmfStrictArray decodeBuffer(ByteBuffer buffer) {
            int n = buffer.getInt();
            AmfStrictArray array = new AmfStrictArray();
            try {
                for (int i = 0; i < n; i++) {
                    array.items.add(readValue(buffer, buffer.get()));
                }
            } catch (IOException e) {
                return null;
            }
            return array;
        }
    };

    private final List<AmfValue> items = new ArrayList<>();

    public AmfStrictArray() {
        super((byte) 10);
    }

    public AmfStrictArray add(AmfValue value) {
        items.add(value);
        cachedBytes = null;
        return this;
    }

    public List<AmfValue> getItems() {
        return items;
    }

    @Override
    public byte[] toBytes() {
        if (cachedBytes == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(marker);
            byte[] count = ByteUtils.intToBytes(items.size(), 4);
            out.write(count, 0, 4);
            for (AmfValue item : items) {
                byte[] b = item == null ? new AmfNull().toBytes() : item.toBytes();
                out.write(b, 0, b.length);
            }
            cachedBytes = out.toByteArray();
        }
        return cachedBytes;
    }
}
