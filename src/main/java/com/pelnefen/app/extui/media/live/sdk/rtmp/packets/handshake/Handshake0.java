package com.pelnefen.app.extui.media.live.sdk.rtmp.packets.handshake;

import com.pelnefen.app.extui.media.live.sdk.rtmp.codec.AmfEncodable;
import com.pelnefen.app.extui.media.live.sdk.util.ByteUtils;
import com.galrenex.leto.game.base.trace.LetoTrace;

/**
 * <p/>The C0 message
 * <p/>
 * <b>Version (8 bits):</b> 
 * The RTMP version requested by the client (C0) or selected by the server (S0).
 * Defaults to 3.
 */
public class Handshake0 implements AmfEncodable {

	private byte version = 0x03;

	public Handshake0(byte version) {
		this.version = version;
	}

	public Handshake0() {
		this((byte) 0x03);
	}

	public byte getVersion() {
		return version;
	}

	public void setVersion(byte version) {
		this.version = version;
	}

	@Override
	public byte[] toBytes() {
		LetoTrace.d("LiveSdk", "The C0 version is : " + version);
		return ByteUtils.intToBytes(version, 1);
	}

	@Override
	public String toString() {
		return "CS0{" + "version=" + version + '}';
	}

}
