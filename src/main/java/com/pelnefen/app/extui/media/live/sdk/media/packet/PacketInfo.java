/*
 * Snapshot of a MediaCodec.BufferInfo: offset, presentation time in microseconds, size and flags,
 * copied into public fields.
 */
package com.pelnefen.app.extui.media.live.sdk.media.packet;

import android.media.MediaCodec;

public class PacketInfo {
    public int offset;
    public long timestampUs;
    public int size;
    public int flags;

    public PacketInfo(MediaCodec.BufferInfo info) {
        this.offset = info.offset;
        this.timestampUs = info.presentationTimeUs;
        this.size = info.size;
        this.flags = info.flags;
    }
}
