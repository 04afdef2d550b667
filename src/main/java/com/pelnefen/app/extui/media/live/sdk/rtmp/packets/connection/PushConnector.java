package com.pelnefen.app.extui.media.live.sdk.rtmp.packets.connection;

import com.pelnefen.app.extui.media.live.sdk.amf.AmfBoolean;
import com.pelnefen.app.extui.media.live.sdk.amf.AmfEcmaArray;
import com.pelnefen.app.extui.media.live.sdk.amf.AmfNull;
import com.pelnefen.app.extui.media.live.sdk.amf.AmfNumber;
import com.pelnefen.app.extui.media.live.sdk.amf.AmfObject;
import com.pelnefen.app.extui.media.live.sdk.amf.AmfString;
import com.pelnefen.app.extui.media.live.sdk.amf.AmfValue;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.handshake.Handshake0;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.handshake.Handshake1;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.handshake.Handshake2;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.handshake.HandshakeException;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message.CommandMessage;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message.MessageHeader;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message.RtmpMessage;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message.command.Command;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message.command.CreateStreamCommand;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message.command.PublishCommand;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Opens an RTMP publishing session for a url rtmp://host[:port]/app/stream: TCP connect, the
 * simple handshake (C0 C1, S0 S1 S2, C2 echoing S1), then the commands connect, createStream and
 * publish ("live"). The listener hears onConnected once the server answers
 * NetStream.Publish.Start, or onError with the reason.
 */
public class PushConnector {
    private final String url;
    private final PushListener listener;

    public PushConnector(String url, PushListener listener) {
        this.url = url;
        this.listener = listener;
    }

    /** Connects on the calling thread. */
    public void connect() {
        Socket socket = new Socket();
        try {
            if (url == null || !url.startsWith("rtmp://")) {
                throw new IOException("not an rtmp url: " + url);
            }
            String rest = url.substring(7);
            int slash = rest.indexOf('/');
            int last = rest.lastIndexOf('/');
            if (slash < 0 || last == slash && last == rest.length() - 1) {
                throw new IOException("no app or stream in " + url);
            }
            String hostPort = rest.substring(0, slash);
            String app = last > slash ? rest.substring(slash + 1, last) : rest.substring(slash + 1);
            String stream = last > slash ? rest.substring(last + 1) : "";
            String host = hostPort;
            int port = 1935;
            int colon = hostPort.lastIndexOf(':');
            if (colon > 0) {
                host = hostPort.substring(0, colon);
                port = Integer.parseInt(hostPort.substring(colon + 1));
            }
            String tcUrl = "rtmp://" + hostPort + "/" + app;

            socket.connect(new InetSocketAddress(host, port), 5000);
            socket.setSoTimeout(10000);
            PushSession session = new PushSession(socket);
            handshake(session);

            AmfObject info = new AmfObject();
            info.put("app", new AmfString(app));
            info.put("type", new AmfString("nonprivate"));
            info.put("flashVer", new AmfString("FMLE/3.0 (compatible; FMSc/1.0)"));
            info.put("tcUrl", new AmfString(tcUrl));
            Command connect = new Command();
            connect.addField(new AmfString("connect"));
            connect.addField(new AmfNumber(1.0));
            connect.addField(info);
            send(session, connect, 3);
            await(session, "_result");

            send(session, new CreateStreamCommand(2.0), 3);
            Command created = await(session, "_result");
            AmfValue id = created.getField(3);
            if (!(id instanceof AmfNumber)) {
                throw new IOException("createStream gave no stream id");
            }
            session.setStreamId((int) ((AmfNumber) id).getValue());

            send(session, new PublishCommand(0.0, stream, "live"), 4);
            Command status = await(session, "onStatus");
            String code = statusCode(status);
            if (!"NetStream.Publish.Start".equals(code)) {
                throw new IOException("publish refused: " + code);
            }
            socket.setSoTimeout(0);
            LetoTrace.d("LiveSdk", "rtmp publishing " + stream + " on stream " + session.getStreamId());
            listener.onConnected(session);
        } catch (IOException | HandshakeException | RuntimeException e) {
            LetoTrace.d("LiveSdk", "rtmp connect failed: " + e.getMessage());
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            listener.onError(e.getMessage());
        }
    }

    private void handshake(PushSession session) throws IOException, HandshakeException {
        OutputStream out = session.output();
        Handshake1 c1 = new Handshake1();
        out.write(new Handshake0().toBytes());
        out.write(c1.toBytes());
        out.flush();
        byte[] s0 = new byte[1];
        session.readFully(s0, 0, 1);
        byte[] s1 = new byte[1536];
        session.readFully(s1, 0, s1.length);
        Handshake1 serverS1 = new Handshake1(s1);
        new Handshake2(readBlock(session));
        Handshake2 c2 = new Handshake2();
        c2.setTime(serverS1.getTime());
        c2.setTime2((int) (System.currentTimeMillis() / 1000));
        c2.setRandomEcho(serverS1.getRandomData());
        out.write(c2.toBytes());
        out.flush();
    }

    private static byte[] readBlock(PushSession session) throws IOException {
        byte[] b = new byte[1536];
        session.readFully(b, 0, b.length);
        return b;
    }

    private static void send(PushSession session, Command command, int chunkStreamId) throws IOException {
        MessageHeader header = new MessageHeader().setMessageTypeId(20);
        header.setChunkStreamId(chunkStreamId);
        session.sendMessage(new CommandMessage(header, command));
    }

    /** Reads messages until the named command (or _error) arrives; others are passed over. */
    private static Command await(PushSession session, String name) throws IOException {
        while (true) {
            RtmpMessage message = session.readMessage();
            if (message.getHeader().getMessageTypeId() != 20) {
                continue;
            }
            Command command = decode(message.getPayload());
            AmfValue first = command.getField(0);
            String got = first instanceof AmfString ? ((AmfString) first).getValue() : null;
            if ("_error".equals(got)) {
                throw new IOException("server error: " + statusCode(command));
            }
            if (name.equals(got)) {
                return command;
            }
        }
    }

    /** The AMF0 values of a command message payload, in order. */
    public static Command decode(byte[] payload) throws IOException {
        Command command = new Command();
        ByteArrayInputStream in = new ByteArrayInputStream(payload);
        while (in.available() > 0) {
            in.mark(1);
            int marker = in.read();
            in.reset();
            AmfValue value;
            switch (marker) {
                case 0: value = AmfNumber.CREATOR.decode(in); break;
                case 1: value = AmfBoolean.CREATOR.decode(in); break;
                case 2: value = AmfString.CREATOR.decode(in); break;
                case 3: value = AmfObject.CREATOR.decode(in); break;
                case 5: value = AmfNull.CREATOR.decode(in); break;
                case 8: value = AmfEcmaArray.CREATOR.decode(in); break;
                default: throw new IOException("unexpected AMF0 marker " + marker);
            }
            if (value == null) {
                throw new IOException("bad AMF0 value of marker " + marker);
            }
            command.addField(value);
        }
        return command;
    }

    /** The "code" (else "description") of the information object of a status or error. */
    private static String statusCode(Command command) {
        for (int i = 3; i >= 2; i--) {
            AmfValue v = command.getField(i);
            if (v instanceof AmfObject) {
                AmfValue code = ((AmfObject) v).get("code");
                if (code == null) {
                    code = ((AmfObject) v).get("description");
                }
                return code instanceof AmfString ? ((AmfString) code).getValue() : null;
            }
        }
        return null;
    }
}
