package com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message.command;

import com.pelnefen.app.extui.media.live.sdk.amf.AmfNull;
import com.pelnefen.app.extui.media.live.sdk.amf.AmfNumber;
import com.pelnefen.app.extui.media.live.sdk.amf.AmfString;

/**
 * <p/>
 * The createStream command.
 * <p/>
 * The object structure of the "createStream" command:
 * <p/>
 * <b>Command name:</b> "createStream".
 * <p/>
 * <b>Transaction ID:</b> The given transaction id.
 * <p/>
 * <b>Command object:</b> AMF null.
 */
public class CreateStreamCommand extends Command {

	public CreateStreamCommand(double transactionId) {
		super();
		super.addField(new AmfString("createStream"));
		super.addField(new AmfNumber(transactionId));
		super.addField(new AmfNull());
	}
}
