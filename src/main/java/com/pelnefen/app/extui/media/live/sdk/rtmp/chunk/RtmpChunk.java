/*
 * Turns an RTMP chunk into bytes by writing its header and then its payload, and offers a static
 * decoder for reading chunks from a stream.
 */
package com.pelnefen.app.extui.media.live.sdk.rtmp.chunk;

import com.pelnefen.app.extui.media.live.sdk.rtmp.codec.AmfDecoder;
import com.pelnefen.app.extui.media.live.sdk.rtmp.codec.AmfEncodable;
import com.pelnefen.app.extui.media.live.sdk.util.ByteUtils;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.io.InputStream;

public class RtmpChunk implements AmfEncodable {
    /**
     * Shared decoder that reads one chunk header from the stream and then passes the same stream
     * to the base decoder.
     */
    public final static AmfDecoder<RtmpChunk> PARSER = new AmfDecoder.BaseDecoder<RtmpChunk>() {
        @Override
        public RtmpChunk parse(final InputStream binaryInput) {
            if (binaryInput != null) {
                // Consumes the chunk header before delegating to the base decoder
                final RtmpHeader header = RtmpHeader.PARSER.parse(binaryInput);
                super.parse(binaryInput);
                return header != null ? new RtmpChunk(header, null) : null;
            } else {
                LetoTrace.d("LiveSdk", "RtmpChunk Error: The input stream is null!!");
                return null;
            }
        }
    };
    protected RtmpHeader header;

    public void setHeader(RtmpHeader header) {
        this.header = header;
    }

    protected byte[] payload;

    public RtmpChunk() {
    }

    public RtmpChunk(final RtmpHeader header, final byte[] payload) {
        this.header = header;
        this.payload = payload;
    }

    private byte[] bytes;

    @Override
    public byte[] toBytes() {
        // The array is built on the first call and reused afterwards, so header and payload must
        // both be set and non-null before then.
        if (this.bytes == null) {
            final byte[] header = this.header.toBytes();
            // A 12-byte header with a 100-byte payload gives a 112-byte array, with the payload
            // starting at offset 12.
            this.bytes = new byte[header.length + this.payload.length];
            System.arraycopy(header, 0, this.bytes, 0, header.length);
            System.arraycopy(this.payload, 0, this.bytes, header.length, this.payload.length);
        }
        return this.bytes;
    }

    @Override
    public String toString() {
        // Calling toBytes here builds and caches the byte array, so a chunk without a header fails
        // here.
        return "RtmpChunk{" +
                "header=" + header.toString() +
                ", payload=" + (payload == null ? "" : ByteUtils.toHex(payload)) +
                ", binaryData=" + ByteUtils.toHex(toBytes()) +
                '}';
    }
}
