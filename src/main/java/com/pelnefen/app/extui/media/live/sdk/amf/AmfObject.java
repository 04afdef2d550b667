package com.pelnefen.app.extui.media.live.sdk.amf;

import com.pelnefen.app.extui.media.live.sdk.rtmp.codec.AmfDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The AMF object: marker 3, then key (16-bit length and UTF-8) and value pairs, closed by an
 * empty key and the object-end marker 9. Properties keep their order.
 */
public class AmfObject extends AmfValue {
    public static final AmfDecoder<AmfObject> CREATOR = new AmfDecoder.Base<AmfObject>() {
        @Override
        public AmfObject decodeStream(InputStream input) {
            try {
                if (input == null || input.read() != 3) {
                    return null;
                }
                AmfObject object = new AmfObject();
                readProperties(input, object.properties);
                return object;
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public AmfObject decodeBuffer(ByteBuffer buffer) {
            AmfObject object = new AmfObject();
            try {
                readProperties(buffer, object.properties);
            } catch (IOException e) {
                return null;
            }
            return object;
        }
    };

    protected final Map<String, AmfValue> properties = new LinkedHashMap<>();

    public AmfObject() {
        super((byte) 3);
    }

    protected AmfObject(byte marker) {
        super(marker);
    }

    public AmfObject put(String key, AmfValue value) {
        properties.put(key, value);
        cachedBytes = null;
        return this;
    }

    public AmfValue get(String key) {
        return properties.get(key);
    }

    public Map<String, AmfValue> getProperties() {
        return properties;
    }

    /** Reads key and value pairs up to the object end. */
    static void readProperties(InputStream input, Map<String, AmfValue> into) throws IOException {
        while (true) {
            String key = AmfString.readUtf(input, 2);
            int type = input.read();
            if (type < 0) {
                throw new IOException("object not closed");
            }
            if (type == 9) {
                return;
            }
            // the value's decoder reads its own marker again
            InputStream value = new SequenceInputStream(new ByteArrayInputStream(new byte[]{(byte) type}), input);
            into.put(key, readValue(value, type));
        }
    }

    static void readProperties(ByteBuffer buffer, Map<String, AmfValue> into) throws IOException {
        while (buffer.hasRemaining()) {
            String key = AmfString.readUtf(buffer, 2);
            byte type = buffer.get();
            if (type == 9) {
                return;
            }
            into.put(key, readValue(buffer, type));
        }
        throw new IOException("object not closed");
    }

    /** The key and value pairs and the object end. */
    protected byte[] propertyBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, AmfValue> e : properties.entrySet()) {
            byte[] key = AmfString.utf(e.getKey(), 2);
            out.write(key, 0, key.length);
            byte[] value = e.getValue() == null ? new AmfNull().toBytes() : e.getValue().toBytes();
            out.write(value, 0, value.length);
        }
        byte[] end = new AmfObjectEnd().toBytes();
        out.write(end, 0, end.length);
        return out.toByteArray();
    }

    @Override
    public byte[] toBytes() {
        if (cachedBytes == null) {
            byte[] body = propertyBytes();
            cachedBytes = new byte[1 + body.length];
            cachedBytes[0] = marker;
            System.arraycopy(body, 0, cachedBytes, 1, body.length);
        }
        return cachedBytes;
    }

    @Override
    public String toString() {
        return "AMFObject{" + properties + '}';
    }
}
