/*
 * Callbacks through which a muxer reports a ready connection or a failure.
 */
package com.pelnefen.app.extui.media.live.sdk.muxer;

public interface MuxerListener
{
  /**
   * 服务器连接成功
   */
  void onReady();

  /**
   * 发生错误
   */
  void onError(String msg);
}
