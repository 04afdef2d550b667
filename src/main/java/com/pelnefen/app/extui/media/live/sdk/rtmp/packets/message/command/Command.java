package com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message.command;

import com.pelnefen.app.extui.media.live.sdk.rtmp.codec.AmfEncodable;
import com.pelnefen.app.extui.media.live.sdk.amf.AmfNull;
import com.pelnefen.app.extui.media.live.sdk.amf.AmfValue;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * The structure of the command message
 * </p>
 * <p/>
 * A command is an ordered list of AMF fields that are serialized one after another.
 */
public class Command implements AmfEncodable {
	protected byte[] bytes = null;

	private List<AmfValue> fields = null;

	/**
	 * Add a field to the command object.
	 * 
	 * @param f
	 *            The field to set.
	 */
	public void addField(AmfValue f) {
		if (fields == null) {
			fields = new ArrayList<AmfValue>();
		}
		if (f != null) {
			fields.add(f);
		} else {
			LetoTrace.d("LiveSdk", "CommandMessage setCommandField Error: The field can not be null!");
		}
	}

	/**
	 * Get the field of the command object at the index.
	 * 
	 * @param index
	 *            The index of the field to get.
	 * @return f The field to get. Null if out of bound.
	 */
	public AmfValue getField(int index) {
		if (fields != null) {
			if (index >= 0 && index < fields.size()) {
				return fields.get(index);
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return "Command{" + "fields=" + fields + '}';
	}

	@Override
	public byte[] toBytes() {
		if (bytes == null) {
			if (fields == null || fields.isEmpty()) {
				// An empty command is serialized as an AMF null
				bytes = new AmfNull().toBytes();
			} else {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				for (AmfValue field : fields) {
					try {
						baos.write(field.toBytes());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				bytes = baos.toByteArray();
			}
		}
		return bytes;
	}
}
