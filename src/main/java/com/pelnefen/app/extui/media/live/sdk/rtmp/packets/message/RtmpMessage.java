/*
 * Base message pairing a header with a raw payload. toBytes returns only the payload, never the
 * header bytes. Subclasses such as CommandMessage may fill the payload lazily.
 */
package com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message;

import com.pelnefen.app.extui.media.live.sdk.rtmp.codec.AmfEncodable;
import com.pelnefen.app.extui.media.live.sdk.util.ByteUtils;

/**
 * <p/>
 * RTMP standard message
 * <p/>
 * An RTMP message consists of <b>"MessageHeader"</b> and <b>"Payload"</b>
 * 
 * @see MessageHeader
 */
public class RtmpMessage implements AmfEncodable {
	protected MessageHeader header;
	protected byte[] payload;

	@Override
	public byte[] toBytes() {
		return payload;
	}

	public MessageHeader getHeader() {
		return header;
	}

	public void setHeader(MessageHeader header) {
		this.header = header;
	}

	public byte[] getPayload() {
		return payload;
	}

	public void setPayload(byte[] payload) {
		this.payload = payload;
	}

	@Override
	public String toString() {
		// A null header or payload prints as empty text instead of throwing.
		return "RtmpMessage{" + "header="
				+ ((header == null) ? "" : header.toString()) + ", payload="
				+ ((payload == null) ? "" : ByteUtils.bytesToString(payload)) + '}';
	}
}
