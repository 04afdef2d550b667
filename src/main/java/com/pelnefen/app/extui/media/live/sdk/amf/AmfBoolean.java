package com.pelnefen.app.extui.media.live.sdk.amf;

import com.pelnefen.app.extui.media.live.sdk.rtmp.codec.AmfDecoder;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * The AMF object representation of a boolean value. The boolean is stored in a single byte after
 * the type marker. Any non-zero value read is decoded as {@code 1}, zero as {@code 0}. The value
 * {@code 2} stands for a null boolean and is encoded as an AMF null.
 */

public class AmfBoolean extends AmfValue {

	public static final AmfDecoder<AmfBoolean> CREATOR = new AmfDecoder.Base<AmfBoolean>() {
		@Override
		public AmfBoolean decodeStream(InputStream input) {
			AmfBoolean obj = null;
			try {
				if (input != null) {
					int type = input.read();
					if (type == 5) {
						obj = new AmfBoolean((byte) 2);
					} else if (type != 1) {
						LetoTrace.d("LiveSdk", "AMFBoolean Creator Error: Bad marker type for AMFBoolean!");
						throw new AmfException("");
					} else {
						byte value = (byte) input.read();
						obj = value == 0x0 ? new AmfBoolean((byte) 0) : new AmfBoolean((byte) 1);
					}
				}else {
					LetoTrace.d("LiveSdk", "AMFBoolean Creator Error: The input stream is null!!");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return obj;
		}

		@Override
		public AmfBoolean decodeBuffer(ByteBuffer buffer) {
			byte value = buffer.get();
			return value == 0x0 ? new AmfBoolean((byte) 0) : new AmfBoolean((byte) 1);
		}
	};

	private byte value;

	public AmfBoolean(byte value) {
		super((byte) 1);
		this.value = (byte) Math.abs(value);
	}
	
	@Override
	public byte[] toBytes() {
		if (cachedBytes == null) { // a null boolean (value 2) is returned as an amfnull in bytes
			if (value == 2) {
				cachedBytes = new AmfNull().toBytes();
			} else {
				cachedBytes = new byte[2];
				cachedBytes[0] = marker;
				cachedBytes[1] = value;
			}
		}
		return cachedBytes;
	}
}
