/*
 * Pairs a media frame with an integer timestamp, which the muxer sorts on, and a type code, which
 * it routes on. type stays 0 until setType is called, and the code treats 300 as video and 400 as
 * audio.
 */
package com.pelnefen.app.extui.media.live.sdk.muxer;

import com.pelnefen.app.extui.media.live.sdk.media.packet.model.base.MediaData;
import com.pelnefen.app.extui.media.live.sdk.media.packet.model.base.MediaFrame;
import com.pelnefen.app.extui.media.live.sdk.media.packet.model.data.video.VideoFrameData;

public class CacheFrame
{
  private int timestamp;
  private MediaFrame frame;
  private int type;

  public CacheFrame(int timestamp, MediaFrame frame)
  {
    this.timestamp = timestamp;
    this.frame = frame;
  }

  public int getTimestamp()
  {
    return timestamp;
  }

  public MediaFrame getFrame()
  {
    return frame;
  }

  public int getType()
  {
    return type;
  }

  public void setType(int type)
  {
    this.type = type;
  }

  public boolean isKeyFrame() {
    // 300 为视频帧，帧类型 1 为关键帧
    if (type == 300) {
      MediaData mediaData = frame.getData();
      if (!(mediaData instanceof VideoFrameData)) {
        return false;
      }
      VideoFrameData videoFrameData = (VideoFrameData) mediaData;
      return videoFrameData.getFrameType() == 1;
    }
    return false;
  }
}
