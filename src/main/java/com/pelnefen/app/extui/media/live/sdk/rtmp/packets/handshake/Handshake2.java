/*
 * Holds a 1536-byte handshake message of two 4-byte timestamps and a 1528-byte echo. It is either
 * parsed from received bytes by the array constructor or built through the setters, then
 * serialized by toBytes. setRandomEcho must supply an echo of at most 1528 bytes before toBytes is
 * called.
 */
package com.pelnefen.app.extui.media.live.sdk.rtmp.packets.handshake;

import com.pelnefen.app.extui.media.live.sdk.rtmp.codec.AmfEncodable;
import com.pelnefen.app.extui.media.live.sdk.util.ByteUtils;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * <p/>The C2 message
 * <p/>
 * <b>Time (4 bytes):</b> A timestamp.
 * <p/>
 * <b>Time2 (4 bytes):</b> A second timestamp.
 * <p/>
 * <b>Random echo (1528 bytes):</b> The random data echoed back to the peer.
 */
public class Handshake2 implements AmfEncodable {

	private int time;
	private int time2;
	private byte[] randomEcho;

	public Handshake2() {
	}

	public Handshake2(byte[] bytes) throws HandshakeException {
		// Only exactly 1536 bytes are accepted, which is 4 + 4 + 1528.
		if (bytes == null || bytes.length != 1536) {
			String err = "Error, can not create CS1 from the binary array. The array may be null or bad length!";
			LetoTrace.d("LiveSdk", err);
			throw new HandshakeException(err);
		}
		ByteBuffer bb = ByteBuffer.wrap(bytes);
		bb.rewind();
		// A wrapped ByteBuffer reads big-endian, so the most significant byte comes first.
		time = bb.getInt();
		time2 = bb.getInt();
		randomEcho = new byte[1528];
		bb.get(randomEcho);
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setTime2(int time2) {
		this.time2 = time2;
	}

	public void setRandomEcho(byte[] randomEcho) {
		this.randomEcho = randomEcho;
	}

	@Override
	public byte[] toBytes() {
		// Any echo bytes shorter than 1528 leave the tail of the array as zeros.
		byte[] tmp = new byte[1536];
		byte[] t = ByteUtils.intToBytes(time, 4);
		byte[] tt = ByteUtils.intToBytes(time2, 4);
		System.arraycopy(t, 0, tmp, 0, t.length);
		System.arraycopy(tt, 0, tmp, t.length, tt.length);
		System.arraycopy(randomEcho, 0, tmp, t.length + tt.length,
				randomEcho.length);
		return tmp;
	}

	@Override
	public String toString() {
		return "CS2{" + "time=" + time + ", time2=" + time2 + ", randomEcho="
				+ Arrays.toString(randomEcho) + '}';
	}

}
