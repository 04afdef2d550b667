package com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message.command;

import com.pelnefen.app.extui.media.live.sdk.amf.AmfNull;
import com.pelnefen.app.extui.media.live.sdk.amf.AmfNumber;
import com.pelnefen.app.extui.media.live.sdk.amf.AmfString;

/**
 * The "publish" command.
 * 
 * The object structure of the "publish" command:
 * <p/>
 * <b>Command name:</b> "publish".
 * <p/>
 * <b>Transaction ID:</b> The given transaction id.
 * <p/>
 * <b>Command object:</b> AMF null.
 * <p/>
 * <b>Publishing Name:</b> The name of the stream to be published.
 * <p/>
 * <b>Publishing Type:</b> The publishing type.
 */
public class PublishCommand extends Command {

	/**
	 * The "publish" message string
	 */
	private AmfString publishCommand = new AmfString("publish");

	/**
	 * The transaction Id of the "publish"
	 */
	private AmfNumber transactionId;

	/**
	 * The published stream name.
	 */
	private AmfString streamName;

	/**
	 * The publish type.
	 */
	private AmfString publishType;

	public PublishCommand(double transactionId, String streamName, String publishType) {
		super();
		this.transactionId = new AmfNumber(transactionId);
		this.streamName = new AmfString(streamName);
		this.publishType = new AmfString(publishType);
		super.addField(publishCommand);
		super.addField(this.transactionId);
		super.addField(new AmfNull());

		super.addField(this.streamName);
		super.addField(this.publishType);
	}
}
