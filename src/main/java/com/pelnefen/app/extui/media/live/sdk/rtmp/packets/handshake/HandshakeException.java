/*
 * Checked failure raised when handshake bytes cannot be parsed.
 */
package com.pelnefen.app.extui.media.live.sdk.rtmp.packets.handshake;

/**
 * The handshake process exception.
 */
public class HandshakeException extends Exception {

	public HandshakeException(String string) {
		super(string);
	} 

}
