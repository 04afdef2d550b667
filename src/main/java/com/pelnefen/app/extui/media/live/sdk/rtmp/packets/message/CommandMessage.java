package com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message;

import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message.command.Command;

/**
 * <p/>
 * The command message
 * <p/>
 * An RTMP message whose payload is the serialized command.
 * 
 * @see Command
 */
public class CommandMessage extends RtmpMessage {

	private Command command = null;

	public CommandMessage() {
	}

	public CommandMessage(MessageHeader header, Command command) {
		this.header = header;
		this.command = command;
	}

	@Override
	public byte[] toBytes() {
		if (payload == null) {
			payload = command.toBytes();
		}
		return payload;
	}

	public Command getCommand() {
		return command;
	}

	@Override
	public String toString() {
		return "CommandMessage{" + "header=" + this.header.toString()
				+ "fields=" + command.toString() + '}';
	}
}
