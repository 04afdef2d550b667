/*
 * Decodes and encodes AMF numbers as a type marker 0 followed by an 8-byte big-endian IEEE 754
 * double. The stream decoder reads the marker itself, while the buffer decoder expects the marker
 * to be consumed already. A null value stands for an AMF null: marker 5 decodes to it, getValue
 * reports it as 0, and toBytes writes it as AmfNull bytes.
 */
package com.pelnefen.app.extui.media.live.sdk.amf;

import com.pelnefen.app.extui.media.live.sdk.rtmp.codec.AmfDecoder;
import com.pelnefen.app.extui.media.live.sdk.util.ByteUtils;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * The representation of a double encoded AMF object. This will decode or encode 8 byte doubles, and
 * will read an identifying type marker which will tell the reading method that we want a double.
 */

public class AmfNumber extends AmfValue {

	public static final AmfDecoder<AmfNumber> CREATOR = new AmfDecoder.Base<AmfNumber>() {
		@Override
		public AmfNumber decodeStream(InputStream input) {
			AmfNumber obj = null;
			try {
				if (input != null) {
					int type = input.read();
					// Marker 5 is the AMF null marker, so a number field sent as null still yields
					// an AmfNumber rather than failing.
					if (type == 5) {
						obj = new AmfNumber(null);
					} else if (type != 0) {
						LetoTrace.d("LiveSdk", "AMFNumber Creator Error: Bad marker type for AMFNumber!");
						// The catch below swallows this, so a wrong marker makes decodeStream
						// return null.
						throw new AmfException("");
					} else {
						byte[] number = new byte[8];
						readFully(input, number, 0, number.length);

						// Bytes are folded most significant first, e.g. 3F F0 00 00 00 00 00 00
						// gives bits 0x3FF0000000000000, which is 1.0.
						long numberVal = 0;
						numberVal |= ((number[0] & 0xFFL) << 56);
						numberVal |= ((number[1] & 0xFFL) << 48);
						numberVal |= ((number[2] & 0xFFL) << 40);
						numberVal |= ((number[3] & 0xFFL) << 32);
						numberVal |= ((number[4] & 0xFFL) << 24);
						numberVal |= ((number[5] & 0xFFL) << 16);
						numberVal |= ((number[6] & 0xFFL) << 8);
						numberVal |= ((number[7] & 0xFFL));

						obj = new AmfNumber(Double.longBitsToDouble(numberVal));
					}
				}else{
					LetoTrace.d("LiveSdk", "AMFNumber Creator Error: The input stream is null!!");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return obj;
		}

		@Override
		public AmfNumber decodeBuffer(ByteBuffer buffer) {
			// No marker byte is read here, and fewer than 8 remaining bytes make ByteBuffer.get
			// throw BufferUnderflowException.
			byte[] number = new byte[8];
			buffer.get(number);

			long numberVal = 0;
			numberVal |= ((number[0] & 0xFFL) << 56);
			numberVal |= ((number[1] & 0xFFL) << 48);
			numberVal |= ((number[2] & 0xFFL) << 40);
			numberVal |= ((number[3] & 0xFFL) << 32);
			numberVal |= ((number[4] & 0xFFL) << 24);
			numberVal |= ((number[5] & 0xFFL) << 16);
			numberVal |= ((number[6] & 0xFFL) << 8);
			numberVal |= ((number[7] & 0xFFL));

			return new AmfNumber(Double.longBitsToDouble(numberVal));
		}
	};

	private Double number;

	public AmfNumber(Double value) {
		super((byte) 0);
		this.number = value;
	}

	public double getValue() {
		return number == null ? 0 : number;
	}

	@Override
	public byte[] toBytes() {
		// The cache is built once and stays valid because number is only set in the constructor.
		if (cachedBytes == null) { // if the value null an amfnull is returned in bytes
			if (number == null) {
				cachedBytes = new AmfNull().toBytes();
			} else {
				// 9 bytes: one marker plus the 8 bytes of the double.
				cachedBytes = new byte[9];
				cachedBytes[0] = marker;
				byte[] temp = ByteUtils.doubleToBytes(number, 8);
				System.arraycopy(temp, 0, cachedBytes, 1, temp.length);
			}
		}
		return cachedBytes;
	}

	@Override
	public String toString() {
		return "AMFNumber{" +
				"value=" + number +
				'}';
	}
}
