package com.pelnefen.app.extui.media.live.sdk.amf;

import com.pelnefen.app.extui.media.live.sdk.rtmp.codec.AmfEncodable;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public abstract class AmfValue implements AmfEncodable {

	/**
	 * The AMF type marker written in front of the encoded value.
	 */
	protected byte marker;
	protected byte[] cachedBytes;

	public AmfValue(byte type_marker) {
		this.marker = type_marker;
	}

	/**
	 * Reads an AMF value from the input stream with the decoder that belongs to the given type marker.
	 *
	 * @param input The input stream you want to read an AMF object from.
	 * @param type The type marker of the AMF object that will be read.
	 *
	 * @return The decoded AMF object, or {@code null} for an unsupported type.
	 *
	 * @throws IOException If an IO error occurs when reading from the input stream.
	 */
	static AmfValue readValue(InputStream input, int type) throws IOException {
		switch (type) {
			case 5:
				return AmfNull.CREATOR.decode(input);
			case 1:
				return AmfBoolean.CREATOR.decode(input);
			case 11:
				return AmfDate.CREATOR.decode(input);
			case 2:
				return AmfString.CREATOR.decode(input);
			case 12:
				return AmfLongString.CREATOR.decode(input);
			case 0:
				return AmfNumber.CREATOR.decode(input);
			case 3:
				return AmfObject.CREATOR.decode(input);
			case 8:
				return AmfEcmaArray.CREATOR.decode(input);
			case 10:
				return AmfStrictArray.CREATOR.decode(input);
			case 16:
				return AmfAvmPlus.CREATOR.decode(input);
			case 6:
				return AmfUndefined.READER.decode(input);
			case 7:
				return AmfReference.READER.decode(input);
			default:
				return null;
		}
	}

	static AmfValue readValue(ByteBuffer input, byte type) throws IOException {
		switch (type) {
			case 5:
				return AmfNull.CREATOR.decodeBuffer(input);
			case 1:
				return AmfBoolean.CREATOR.decodeBuffer(input);
			case 11:
				return AmfDate.CREATOR.decodeBuffer(input);
			case 2:
				return AmfString.CREATOR.decodeBuffer(input);
			case 12:
				return AmfLongString.CREATOR.decodeBuffer(input);
			case 0:
				return AmfNumber.CREATOR.decodeBuffer(input);
			case 3:
				return AmfObject.CREATOR.decodeBuffer(input);
			case 8:
				return AmfEcmaArray.CREATOR.decodeBuffer(input);
			case 10:
				return AmfStrictArray.CREATOR.decodeBuffer(input);
			case 16:
				return AmfAvmPlus.CREATOR.decodeBuffer(input);
			case 6:
				return AmfUndefined.READER.decodeBuffer(input);
			case 7:
				return AmfReference.READER.decodeBuffer(input);
			default:
				return null;
		}
	}
	
	
}
