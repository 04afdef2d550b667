package com.pelnefen.app.extui.media.live.sdk.rtmp.packets.connection;

import com.pelnefen.app.extui.media.live.sdk.rtmp.chunk.RtmpChunk;
import com.pelnefen.app.extui.media.live.sdk.rtmp.chunk.RtmpHeader;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message.MessageHeader;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message.RtmpMessage;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * An RTMP connection after the handshake: writes messages as chunks (first chunk format 0, the
 * rest format 3) and reads whole messages back from the chunk stream. Set Chunk Size messages
 * (type 1) from the peer change the size of the chunks read. Messages sent without a message
 * stream id go to the published stream once it is known.
 */
public class PushSession {
    private final Socket socket;
    private final InputStream in;
    private final OutputStream out;
    private int outChunkSize = 128;
    private int inChunkSize = 128;
    private int streamId;
    private final Map<Integer, RtmpHeader> lastHeaders = new HashMap<>();
    private final Map<Integer, byte[]> partial = new HashMap<>();
    private final Map<Integer, Integer> filled = new HashMap<>();

    public PushSession(Socket socket) throws IOException {
        this.socket = socket;
        this.in = socket.getInputStream();
        this.out = new BufferedOutputStream(socket.getOutputStream());
    }

    InputStream input() {
        return in;
    }

    OutputStream output() {
        return out;
    }

    public int getStreamId() {
        return streamId;
    }

    void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    public synchronized void sendMessage(RtmpMessage message) throws IOException {
        MessageHeader h = message.getHeader();
        byte[] payload = message.toBytes();
        byte[] mh = h.toBytes(); // type(1) length(3) timestamp(4) stream id(3)
        int timestamp = (mh[4] & 0xFF) << 24 | (mh[5] & 0xFF) << 16 | (mh[6] & 0xFF) << 8 | (mh[7] & 0xFF);
        int sid = h.getStreamId() != 0 ? h.getStreamId() : streamId;
        int csid = h.getChunkStreamId();
        int pos = 0;
        do {
            int len = Math.min(outChunkSize, payload.length - pos);
            byte[] piece = new byte[len];
            System.arraycopy(payload, pos, piece, 0, len);
            RtmpHeader ch = pos == 0
                    ? new RtmpHeader(0, csid, timestamp, payload.length, h.getMessageTypeId(), sid)
                    : new RtmpHeader(3, csid, timestamp, payload.length, h.getMessageTypeId(), sid);
            out.write(new RtmpChunk(ch, piece).toBytes());
            if (pos > 0 && timestamp >= 0xFFFFFF) {
                out.write(new byte[]{(byte) (timestamp >> 24), (byte) (timestamp >> 16), (byte) (timestamp >> 8), (byte) timestamp});
            }
            pos += len;
        } while (pos < payload.length);
        out.flush();
    }

    /** Reads chunks until one message is whole; Set Chunk Size is applied and returned too. */
    public RtmpMessage readMessage() throws IOException {
        while (true) {
            RtmpHeader read = RtmpHeader.PARSER.parse(in);
            if (read == null) {
                throw new EOFException("connection closed");
            }
            int csid = read.getChunkStreamId();
            RtmpHeader prev = lastHeaders.get(csid);
            if (read.getFmt() != 0 && prev == null) {
                throw new IOException("chunk stream " + csid + " starts without a full header");
            }
            RtmpHeader h = new RtmpHeader(read.getFmt(), csid,
                    read.getTimestamp() >= 0 ? read.getTimestamp() : prev.getTimestamp(),
                    read.getMessageLength() >= 0 ? read.getMessageLength() : prev.getMessageLength(),
                    read.getMessageTypeId() >= 0 ? read.getMessageTypeId() : prev.getMessageTypeId(),
                    read.getMessageStreamId() >= 0 ? read.getMessageStreamId() : prev.getMessageStreamId());
            lastHeaders.put(csid, h);
            byte[] buf = partial.get(csid);
            int done = filled.getOrDefault(csid, 0);
            if (buf == null) {
                buf = new byte[h.getMessageLength()];
                done = 0;
            }
            int len = Math.min(inChunkSize, buf.length - done);
            readFully(buf, done, len);
            done += len;
            if (done < buf.length) {
                partial.put(csid, buf);
                filled.put(csid, done);
                continue;
            }
            partial.remove(csid);
            filled.remove(csid);
            if (h.getMessageTypeId() == 1 && buf.length >= 4) {
                inChunkSize = (buf[0] & 0x7F) << 24 | (buf[1] & 0xFF) << 16 | (buf[2] & 0xFF) << 8 | (buf[3] & 0xFF);
            }
            RtmpMessage message = new RtmpMessage();
            MessageHeader mh = new MessageHeader().setMessageTypeId(h.getMessageTypeId())
                    .setPayloadLength(buf.length).setTimeStamp(h.getTimestamp()).setStreamId(h.getMessageStreamId());
            mh.setChunkStreamId(csid);
            message.setHeader(mh);
            message.setPayload(buf);
            return message;
        }
    }

    void readFully(byte[] b, int off, int len) throws IOException {
        int n = 0;
        while (n < len) {
            int r = in.read(b, off + n, len - n);
            if (r < 0) {
                throw new EOFException("connection closed");
            }
            n += r;
        }
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
