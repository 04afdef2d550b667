package com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message;

import com.pelnefen.app.extui.media.live.sdk.rtmp.codec.AmfEncodable;
import com.pelnefen.app.extui.media.live.sdk.util.ByteUtils;

/**
 * <p/>
 * The header of the RTMP standard message
 * <p/>
 * The format: <b>message_type_id(1BYTE)
 * payload_length(3BYTE)timestamp(4BYTE)stream_id(3BYTE)</b>
 * <p/>
 * The chunk stream id is kept alongside but not serialized.
 */
public class MessageHeader implements AmfEncodable {

	private int messageTypeId;
	private int payloadLength;
	private int timeStamp;
	private int streamId;
	private int chunkStreamId = 3;

	/**
	 * Set the chunk steam id to send or receive the RTMP message.
	 * 
	 * @param chunkStreamId
	 *            the chunk stream id.
	 */
	public void setChunkStreamId(int chunkStreamId) {
		this.chunkStreamId = chunkStreamId;
	}

	/**
	 * Get the chunk steam id of the RTMP message.
	 * 
	 * @return chunkStreamId the chunk stream id.
	 */
	public int getChunkStreamId() {
		return chunkStreamId;
	}

	@Override
	public byte[] toBytes() {
		byte[] mt = ByteUtils.intToBytes(messageTypeId, 1);
		byte[] pl = ByteUtils.intToBytes(payloadLength, 3);
		byte[] ts = ByteUtils.intToBytes(timeStamp, 4);
		byte[] si = ByteUtils.intToBytes(streamId, 3);
		byte[] res = new byte[mt.length + pl.length + ts.length + si.length];
		System.arraycopy(mt, 0, res, 0, mt.length);
		System.arraycopy(pl, 0, res, mt.length, pl.length);
		System.arraycopy(ts, 0, res, mt.length + pl.length, ts.length);
		System.arraycopy(si, 0, res, mt.length + pl.length + ts.length,
				si.length);
		return res;
	}

	public int getMessageTypeId() {
		return messageTypeId;
	}

	public int getPayloadLength() {
		return payloadLength;
	}

	public int getStreamId() {
		return streamId;
	}

	public MessageHeader setMessageTypeId(int messageTypeId) {
		this.messageTypeId = messageTypeId;
		return this;
	}

	public MessageHeader setPayloadLength(int payloadLength) {
		this.payloadLength = payloadLength;
		return this;
	}

	public MessageHeader setTimeStamp(int timeStamp) {
		this.timeStamp = timeStamp;
		return this;
	}

	public MessageHeader setStreamId(int streamId) {
		this.streamId = streamId;
		return this;
	}

	@Override
	public String toString() {
		return "MessageHeader{" + "messageTypeId1Byte=" + messageTypeId
				+ ", payloadLength3Bytes=" + payloadLength + ", timeStamp="
				+ timeStamp + "" + streamId + '}';
	}
}
