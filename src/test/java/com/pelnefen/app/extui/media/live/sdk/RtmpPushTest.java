package com.pelnefen.app.extui.media.live.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pelnefen.app.extui.media.live.sdk.amf.AmfNull;
import com.pelnefen.app.extui.media.live.sdk.amf.AmfNumber;
import com.pelnefen.app.extui.media.live.sdk.amf.AmfObject;
import com.pelnefen.app.extui.media.live.sdk.amf.AmfString;
import com.pelnefen.app.extui.media.live.sdk.media.packet.model.base.MediaData;
import com.pelnefen.app.extui.media.live.sdk.media.packet.model.base.MediaFrame;
import com.pelnefen.app.extui.media.live.sdk.muxer.CacheFrame;
import com.pelnefen.app.extui.media.live.sdk.muxer.CacheMuxer;
import com.pelnefen.app.extui.media.live.sdk.muxer.Muxer;
import com.pelnefen.app.extui.media.live.sdk.muxer.MuxerListener;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.connection.PushConnector;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.connection.PushListener;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.connection.PushSession;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message.CommandMessage;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message.MessageHeader;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message.RtmpMessage;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message.command.Command;

import android.graphics.Rect;
import android.media.MediaFormat;

import com.pelnefen.app.extui.media.live.sdk.engine.LiveEngineFactory;
import com.pelnefen.app.extui.media.live.sdk.engine.LivePushEngine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.LockSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Publishing over RTMP to a small RTMP server on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RtmpPushTest {

    /** Answers handshake, connect, createStream (stream 7) and publish (with publishCode). */
    public static class Server extends Thread {
        public final ServerSocket socket = new ServerSocket(0);
        final String publishCode;
        final boolean dropInHandshake;
        public final BlockingQueue<Object> seen = new ArrayBlockingQueue<>(50);

        public Server(String publishCode, boolean dropInHandshake) throws Exception {
            this.publishCode = publishCode;
            this.dropInHandshake = dropInHandshake;
            start();
        }

        public String url() {
            return "rtmp://127.0.0.1:" + socket.getLocalPort() + "/live/room1";
        }

        @Override
        public void run() {
            try (Socket s = socket.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                OutputStream out = s.getOutputStream();
                byte[] c01 = new byte[1537];
                in.readFully(c01);
                if (dropInHandshake) {
                    return;
                }
                byte[] s1 = new byte[1536];
                new Random().nextBytes(s1);
                out.write(3);
                out.write(s1);
                out.write(c01, 1, 1536);
                byte[] c2 = new byte[1536];
                in.readFully(c2);
                seen.add(Arrays.equals(Arrays.copyOfRange(c2, 8, 1536), Arrays.copyOfRange(s1, 8, 1536)));
                PushSession session = new PushSession(s);
                while (true) {
                    RtmpMessage m = session.readMessage();
                    if (m.getHeader().getMessageTypeId() != 20) {
                        seen.offer(m); // media past what the test has taken is dropped
                        continue;
                    }
                    Command c = PushConnector.decode(m.getPayload());
                    String name = ((AmfString) c.getField(0)).getValue();
                    seen.add(c);
                    Command reply = new Command();
                    if (name.equals("publish")) {
                        seen.add(m.getHeader().getStreamId());
                        reply.addField(new AmfString("onStatus"));
                        reply.addField(new AmfNumber(0.0));
                        reply.addField(new AmfNull());
                        reply.addField(new AmfObject().put("level", new AmfString("status"))
                                .put("code", new AmfString(publishCode)));
                    } else {
                        reply.addField(new AmfString("_result"));
                        reply.addField(c.getField(1));
                        reply.addField(new AmfNull());
                        reply.addField(name.equals("createStream") ? new AmfNumber(7.0)
                                : new AmfObject().put("code", new AmfString("NetConnection.Connect.Success")));
                    }
                    MessageHeader h = new MessageHeader().setMessageTypeId(20);
                    session.sendMessage(new CommandMessage(h, reply));
                }
            } catch (Exception end) {
                // the client closed the connection
            }
        }
    }

    public static Object next(Server server) throws InterruptedException {
        Object o = server.seen.poll(10, TimeUnit.SECONDS);
        assertNotNull("server saw nothing", o);
        return o;
    }

    @Test
    public void muxerPublishesAudioFramesInChunks() throws Exception {
        Server server = new Server("NetStream.Publish.Start", false);
        final BlockingQueue<String> events = new ArrayBlockingQueue<>(5);
        Muxer muxer = CacheMuxer.getInstance(new MuxerListener() {
            @Override
            public void onReady() {
                events.add("ready");
            }

            @Override
            public void onError(String msg) {
                events.add("error " + msg);
            }
        });
        muxer.open(server.url(), false);
        assertEquals("ready", events.poll(10, TimeUnit.SECONDS));

        assertEquals(Boolean.TRUE, next(server)); // C2 echoes S1
        Command connect = (Command) next(server);
        AmfObject info = (AmfObject) connect.getField(2);
        assertEquals("live", ((AmfString) info.get("app")).getValue());
        assertEquals(server.url().replace("/room1", ""), ((AmfString) info.get("tcUrl")).getValue());
        assertEquals("createStream", ((AmfString) ((Command) next(server)).getField(0)).getValue());
        Command publish = (Command) next(server);
        assertEquals("room1", ((AmfString) publish.getField(3)).getValue());
        assertEquals(7, next(server));

        // frames are sent oldest first once two audio frames are held; the newest waits
        byte[] big = new byte[300]; // more than one 128-byte chunk
        new Random(1).nextBytes(big);
        int[] stamps = {23, 0, 46};
        for (int ts : stamps) {
            byte[] body = ts == 0 ? big : new byte[]{(byte) 0xAF, 1, (byte) ts};
            CacheFrame f = new CacheFrame(ts, new MediaFrame(new MediaData(ts), ByteBuffer.wrap(body)));
            f.setType(400);
            muxer.write(f);
        }
        RtmpMessage first = (RtmpMessage) next(server);
        assertEquals(8, first.getHeader().getMessageTypeId());
        assertEquals(7, first.getHeader().getStreamId());
        assertArrayEquals(big, first.getPayload());
        RtmpMessage second = (RtmpMessage) next(server);
        assertArrayEquals(new byte[]{(byte) 0xAF, 1, 23}, second.getPayload());
        muxer.close();
        server.socket.close();
    }

    /** The device side: a microphone giving a steady level (a read each paceNanos, or at once for 0), an AAC
     * "encoder" passing 16 bytes a frame. */
    public static void device(long paceNanos) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int size, boolean blocking) {
                if (paceNanos > 0) {
                    LockSupport.parkNanos(paceNanos);
                }
                for (int i = 0; i < size; i++) {
                    buffer.put(buffer.position() + i, (byte) 9);
                }
                return size;
            }
        });
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(4096, 16,
                (in, out) -> {
                    while (out.hasRemaining() && in.hasRemaining()) {
                        out.put(in.get());
                    }
                }));
    }

    @Test
    public void engineStreamsMicrophoneAsAac() throws Exception {
        device(0);
        Server server = new Server("NetStream.Publish.Start", false);
        PusherConfig config = PusherConfig.fromJson(new JSONObject()
                .put("pushUrl", server.url()).put("enableCamera", false), null);
        LivePushEngine engine = LiveEngineFactory.create();
        engine.init(RuntimeEnvironment.getApplication(), config);
        engine.start();
        for (int i = 0; i < 5; i++) { // C2, connect, createStream, publish, stream id
            next(server);
        }
        byte[] head = ((RtmpMessage) next(server)).getPayload();
        assertArrayEquals(new byte[]{(byte) 0xAF, 0x00, 0x12, 0x08}, head);
        RtmpMessage frame = (RtmpMessage) next(server);
        assertEquals(8, frame.getHeader().getMessageTypeId());
        byte[] raw = new byte[18];
        Arrays.fill(raw, (byte) 9);
        raw[0] = (byte) 0xAF;
        raw[1] = 0x01;
        assertArrayEquals(raw, frame.getPayload());
        engine.release();
        server.socket.close();
    }

    @Test
    public void connectorReportsErrors() throws Exception {
        final List<String> errors = new ArrayList<>();
        PushListener listener = new PushListener() {
            @Override
            public void onConnected(PushSession session) {
                errors.add("connected");
            }

            @Override
            public void onError(String message) {
                errors.add(String.valueOf(message));
            }
        };
        Server refusing = new Server("NetStream.Publish.BadName", false);
        new PushConnector(refusing.url(), listener).connect();
        Server dropping = new Server("NetStream.Publish.Start", true);
        new PushConnector(dropping.url(), listener).connect();
        new PushConnector("http://127.0.0.1/live/room1", listener).connect();

        assertEquals(3, errors.size());
        assertTrue(errors.get(0), errors.get(0).contains("NetStream.Publish.BadName"));
        assertTrue(errors.get(1), errors.get(1).contains("closed"));
        assertTrue(errors.get(2), errors.get(2).contains("not an rtmp url"));
        refusing.socket.close();
        dropping.socket.close();
    }

    @Test
    public void configTakesItsEdgesFromThePositionObject() throws Exception {
        PusherConfig config = PusherConfig.fromJson(new JSONObject(
                "{\"livePusherId\":5,\"position\":{\"left\":10,\"top\":20,\"right\":110,\"bottom\":170}}"), null);
        assertEquals(new Rect(10, 20, 110, 170), config.position);
    }
}
