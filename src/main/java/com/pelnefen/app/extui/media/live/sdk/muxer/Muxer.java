/*
 * Contract for a component that sends frames to a stream url between open and close.
 */
package com.pelnefen.app.extui.media.live.sdk.muxer;

public interface Muxer
{
  /**
   * 是否开启Muxer
   */
  boolean isRunning();

  /**
   * 开启Muxer
   */
  void open(String url, boolean videoEnabled);

  /**
   * 写入帧数据
   */
  void write(CacheFrame frame);

  /**
   * 关闭
   */
  void close();
}
