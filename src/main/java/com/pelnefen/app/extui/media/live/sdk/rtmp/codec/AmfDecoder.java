package com.pelnefen.app.extui.media.live.sdk.rtmp.codec;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Reads one value of the RTMP stack: from a stream (which starts at the value's type marker) or
 * from a buffer (which starts after it).
 */
public interface AmfDecoder<T> {

    T decode(InputStream input);

    T decodeBuffer(ByteBuffer buffer);

    T parse(InputStream input);

    /** Reads exactly length bytes into b at off, or throws EOFException. */
    static void readFully(InputStream input, byte[] b, int off, int length) throws IOException {
        int read = 0;
        while (read < length) {
            int n = input.read(b, off + read, length - read);
            if (n < 0) {
                throw new EOFException("stream ended after " + read + " of " + length + " bytes");
            }
            read += n;
        }
    }

    /** A decoder written as decodeStream and decodeBuffer. */
    abstract class Base<T> implements AmfDecoder<T> {
        public abstract T decodeStream(InputStream input);

        @Override
        public T decode(InputStream input) {
            return decodeStream(input);
        }

        @Override
        public T parse(InputStream input) {
            return decodeStream(input);
        }

        protected static void readFully(InputStream input, byte[] b, int off, int length) throws IOException {
            AmfDecoder.readFully(input, b, off, length);
        }
    }

    /** A decoder written as two read methods. */
    abstract class Reader<T> implements AmfDecoder<T> {
        public abstract T read(InputStream input);

        public abstract T read(ByteBuffer buffer);

        @Override
        public T decode(InputStream input) {
            return read(input);
        }

        @Override
        public T decodeBuffer(ByteBuffer buffer) {
            return read(buffer);
        }

        @Override
        public T parse(InputStream input) {
            return read(input);
        }

        protected static void readFully(InputStream input, byte[] b, int off, int length) throws IOException {
            AmfDecoder.readFully(input, b, off, length);
        }
    }

    /**
     * A decoder of stream-only packets: subclasses parse their part and hand on; what is left of
     * the stream is not a value of its own, so the base parse gives null.
     */
    class BaseDecoder<T> implements AmfDecoder<T> {
        @Override
        public T decode(InputStream input) {
            return parse(input);
        }

        @Override
        public T decodeBuffer(ByteBuffer buffer) {
            throw new UnsupportedOperationException("stream only");
        }

        @Override
        public T parse(InputStream input) {
            return null;
        }
    }
}
