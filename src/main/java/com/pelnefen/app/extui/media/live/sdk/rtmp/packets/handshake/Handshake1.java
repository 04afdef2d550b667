package com.pelnefen.app.extui.media.live.sdk.rtmp.packets.handshake;

import com.pelnefen.app.extui.media.live.sdk.rtmp.codec.AmfEncodable;
import com.pelnefen.app.extui.media.live.sdk.util.ByteUtils;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Random;

/**
 * <p/>The class defines the structure of the C1 and S1 messages in the RTMP handshake.
 * <p/>The C1 or S1 message format :
 * <p/> 
 * <b>Time (4 bytes):</b> A timestamp.
 * <p/>
 * <b>Zero (4 bytes):</b> This field is all 0s.
 * <p/>
 * <b>Random data (1528 bytes):</b> Arbitrary values.
 */
public class Handshake1 implements AmfEncodable {

	private int time;
	private int zero = 0;
	private byte[] randomData;

	/**
	 * Create a new CS1 message.
	 * <p/>
	 * Generate the current timestamp and the meaningless random bytes.
	 */
	public Handshake1() {
		fillRandomData();
		time = (int) (System.currentTimeMillis() / 1000);
	}

	/**
	 * Create a new CS1 message from a binary byte array.
	 * 
	 * @param bytes The CS1 data overall received from the peer.
	 * @throws HandshakeException Could not create the CS1 message from the
	 *             binary array.
	 */
	public Handshake1(byte[] bytes) throws HandshakeException {
		if (bytes == null || bytes.length != 1536) {
			String err = "Error, can not create CS1 from the binary array. The array may be null or bad length!";
			LetoTrace.d("LiveSdk", err);
			throw new HandshakeException(err);
		}
		ByteBuffer bb = ByteBuffer.wrap(bytes);
		bb.rewind();
		time = bb.getInt();
		zero = bb.getInt();
		randomData = new byte[1528];
		bb.get(randomData);
	}

	/**
	 * Fill the random bytes with the meaningless data length of 1528 bytes.
	 */
	private void fillRandomData() {
		randomData = new byte[1528];
		Random random = new Random();
		random.nextBytes(randomData);
	}

	public int getTime() {
		return time;
	}

	public byte[] getRandomData() {
		return randomData;
	}

	@Override
	public byte[] toBytes() {
		byte[] tmp = new byte[1536];
		byte[] t = ByteUtils.intToBytes(time, 4);
		byte[] z = ByteUtils.intToBytes(0, 4);
		System.arraycopy(t, 0, tmp, 0, t.length);
		System.arraycopy(z, 0, tmp, t.length, z.length);
		System.arraycopy(randomData, 0, tmp, t.length + z.length,
				randomData.length);
		return tmp;
	}

	@Override
	public String toString() {
		return "CS1{" + "time=" + time + ", zero=" + zero + ", randomData="
				+ Arrays.toString(randomData) + '}';
	}

}
