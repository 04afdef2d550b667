package com.pelnefen.app.extui.media.live.sdk.rtmp.chunk;

import com.pelnefen.app.extui.media.live.sdk.rtmp.codec.AmfDecoder;
import com.pelnefen.app.extui.media.live.sdk.rtmp.codec.AmfEncodable;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * An RTMP chunk header: the basic header (format and chunk stream id) and the message header of
 * that format. Format 0 carries timestamp, message length, type id and message stream id; 1 drops
 * the stream id; 2 keeps only the timestamp (delta); 3 has none. A timestamp of 0xFFFFFF or more
 * goes into a 4-byte extended timestamp.
 */
public class RtmpHeader implements AmfEncodable {

    /**
     * Reads one chunk header. Fields the format leaves out stay -1; the reader of the chunk
     * stream takes them from the previous header of the same chunk stream.
     */
    public static final AmfDecoder<RtmpHeader> PARSER = new AmfDecoder.BaseDecoder<RtmpHeader>() {
        @Override
        public RtmpHeader parse(InputStream in) {
            try {
                int b = read(in);
                int fmt = b >> 6;
                int csid = b & 0x3F;
                if (csid == 0) {
                    csid = 64 + read(in);
                } else if (csid == 1) {
                    csid = 64 + read(in) + (read(in) << 8);
                }
                RtmpHeader h = new RtmpHeader(fmt, csid, -1, -1, -1, -1);
                if (fmt <= 2) {
                    h.timestamp = readInt(in, 3);
                }
                if (fmt <= 1) {
                    h.messageLength = readInt(in, 3);
                    h.messageTypeId = read(in);
                }
                if (fmt == 0) {
                    h.messageStreamId = read(in) | read(in) << 8 | read(in) << 16 | read(in) << 24;
                }
                if (h.timestamp >= 0xFFFFFF) {
                    h.timestamp = readInt(in, 4);
                }
                return h;
            } catch (IOException e) {
                return null;
            }
        }
    };

    private static int read(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException("chunk header cut short");
        }
        return b;
    }

    private static int readInt(InputStream in, int n) throws IOException {
        int v = 0;
        for (int i = 0; i < n; i++) {
            v = v << 8 | read(in);
        }
        return v;
    }

    private final int fmt;
    private final int chunkStreamId;
    private int timestamp;
    private int messageLength;
    private int messageTypeId;
    private int messageStreamId;

    public RtmpHeader(int fmt, int chunkStreamId, int timestamp, int messageLength, int messageTypeId, int messageStreamId) {
        this.fmt = fmt;
        this.chunkStreamId = chunkStreamId;
        this.timestamp = timestamp;
        this.messageLength = messageLength;
        this.messageTypeId = messageTypeId;
        this.messageStreamId = messageStreamId;
    }

    public int getFmt() {
        return fmt;
    }

    public int getChunkStreamId() {
        return chunkStreamId;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public int getMessageLength() {
        return messageLength;
    }

    public int getMessageTypeId() {
        return messageTypeId;
    }

    public int getMessageStreamId() {
        return messageStreamId;
    }

    @Override
    public byte[] toBytes() {
        byte[] out = new byte[18];
        int n = 0;
        if (chunkStreamId < 64) {
            out[n++] = (byte) (fmt << 6 | chunkStreamId);
        } else if (chunkStreamId < 320) {
            out[n++] = (byte) (fmt << 6);
            out[n++] = (byte) (chunkStreamId - 64);
        } else {
            out[n++] = (byte) (fmt << 6 | 1);
            out[n++] = (byte) (chunkStreamId - 64);
            out[n++] = (byte) ((chunkStreamId - 64) >> 8);
        }
        boolean extended = fmt <= 2 && timestamp >= 0xFFFFFF;
        if (fmt <= 2) {
            n = put(out, n, extended ? 0xFFFFFF : timestamp, 3);
        }
        if (fmt <= 1) {
            n = put(out, n, messageLength, 3);
            out[n++] = (byte) messageTypeId;
        }
        if (fmt == 0) { // the message stream id is little-endian
            for (int i = 0; i < 4; i++) {
                out[n++] = (byte) (messageStreamId >> (8 * i));
            }
        }
        if (extended) {
            n = put(out, n, timestamp, 4);
        }
        byte[] res = new byte[n];
        System.arraycopy(out, 0, res, 0, n);
        return res;
    }

    private static int put(byte[] out, int n, int value, int len) {
        for (int i = len - 1; i >= 0; i--) {
            out[n++] = (byte) (value >> (8 * i));
        }
        return n;
    }

    @Override
    public String toString() {
        return "RtmpHeader{fmt=" + fmt + ", csid=" + chunkStreamId + ", timestamp=" + timestamp
                + ", length=" + messageLength + ", type=" + messageTypeId + ", streamId=" + messageStreamId + '}';
    }
}
