package com.pelnefen.app.extui.media.live.sdk.media.packet.model.data.video;

import com.pelnefen.app.extui.media.live.sdk.media.packet.model.base.MediaData;

/**
 * A video frame's data: its FLV frame type (1 key frame, 2 inter frame) besides the timestamp.
 */
public class VideoFrameData extends MediaData {
    private final int frameType;

    public VideoFrameData(int timestamp, int frameType) {
        super(timestamp);
        this.frameType = frameType;
    }

    public int getFrameType() {
        return frameType;
    }
}
