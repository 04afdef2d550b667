/*
 * Pairs a sample's byte buffer with the PacketInfo that gives its offset, size and flags.
 */
package com.pelnefen.app.extui.media.live.sdk.media.tag.pipeline;

import com.pelnefen.app.extui.media.live.sdk.media.packet.PacketInfo;

import java.nio.ByteBuffer;

public class TagSample {
    public ByteBuffer data;
    public PacketInfo info;
}
