package com.pelnefen.app.extui.media.live.sdk.rtmp.codec;

/**
 * Anything the RTMP stack can write out: its encoded bytes.
 */
public interface AmfEncodable {
    byte[] toBytes();
}
