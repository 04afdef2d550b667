/*
 * Sends audio and video frames to a stream server over a push session on its own thread. write
 * only enqueues. run connects through PushConnector and then moves queued frames into a list. Once
 * enough of each kind are held, it sorts them by timestamp and sends the oldest as RTMP messages.
 * close stops the thread, closes the session and drops the singleton, so the next getInstance
 * builds a fresh thread, because a Thread cannot be started twice.
 */
package com.pelnefen.app.extui.media.live.sdk.muxer;

import com.pelnefen.app.extui.media.live.sdk.media.packet.model.base.MediaFrame;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.connection.PushConnector;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.connection.PushListener;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.connection.PushSession;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message.MessageHeader;
import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message.RtmpMessage;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.LinkedBlockingQueue;

public class CacheMuxer extends Thread implements Muxer
{
  private static final Object LOCK = new Object();
  private static CacheMuxer instance = null;

  private boolean videoEnabled = false;
  private boolean running = false;
  private String url;
  private MuxerListener listener;

  private PushSession session;
  /**
   * Counts of video (300) and audio (400) frames currently held in frames; these counts gate when
   * sending may happen.
   */
  private int audioCount, videoCount;
  private ArrayList<CacheFrame> frames;
  private LinkedBlockingQueue<CacheFrame> queue;

  /**
   * The listener is used only when a new instance is created, so later calls keep the first
   * listener until close clears the instance.
   */
  public static Muxer getInstance(MuxerListener listener)
  {
    if (instance == null) {
      instance = new CacheMuxer("Cache", listener);
    }

    return instance;
  }

  private CacheMuxer(String name, MuxerListener listener)
  {
    super(name);
    this.listener = listener;
    audioCount = 0;
    videoCount = 0;
    frames = new ArrayList<>();
    queue = new LinkedBlockingQueue<>();
  }

  @Override
  public boolean isRunning()
  {
    return running;
  }

  @Override
  public void open(String url, boolean videoEnabled)
  {
    this.url = url;
    running = true;
    this.videoEnabled = videoEnabled;
    LetoTrace.d("LiveSdk", "muxer start, video enabled: " + videoEnabled);
    start();
  }

  @Override
  public void write(CacheFrame frame)
  {
    // 积压过多时，在关键帧处丢弃之前的帧
    if (frame.isKeyFrame() && queue.size() > 60) {
      queue.clear();
    }
    // The key frame that triggered a clear stays as the first frame in the queue, so sending
    // resumes from that key frame.
    queue.add(frame);
  }

  @Override
  public void close()
  {
    synchronized (LOCK) {
      if (isAlive() && running) {
        running = false;
        interrupt();
        try {
          // Waits at most 5 ms for run to exit after the interrupt breaks queue.take.
          join(5);
        } catch (InterruptedException e) {
          LetoTrace.d("LiveSdk", "CacheMuxer: " + e.getMessage());
        }
      }
      if (session != null) {
        session.close();
      }
      session = null;
    }
    instance = null;
  }

  private void addFrame(CacheFrame frame)
  {
    if (frame == null) {
      return;
    }
    switch (frame.getType()) {
      case 300:
        videoCount++;
        break;
      case 400:
        audioCount++;
        break;
      default:
        break;
    }

    frames.add(frame);
    if ((videoEnabled && videoCount > 1 && audioCount > 1) || (!videoEnabled && audioCount > 1)) {
      sendFrames();
    }
  }

  private void sendFrames()
  {
    Collections.sort(frames, new Comparator<CacheFrame>()
    {
      @Override
      public int compare(CacheFrame o1, CacheFrame o2)
      {
        return o1.getTimestamp() - o2.getTimestamp();
      }
    });

    // Sends the oldest frame first until one kind is down to a single held frame. For example,
    // with video at 0 and 40 and audio at 10 and 33, only video 0 is sent, because the video count
    // then falls to 1 and the loop stops.
    while ((videoEnabled && videoCount > 1 && audioCount > 1) || (!videoEnabled && audioCount > 1)) {
      CacheFrame cacheFrame = frames.remove(0);
      MediaFrame frame = cacheFrame.getFrame();

      RtmpMessage message = new RtmpMessage();

      MessageHeader header = new MessageHeader();
      ByteBuffer byteBuffer = frame.getBuffer();
      int len = byteBuffer.remaining();

      byte[] payload = new byte[len];
      byteBuffer.get(payload);

      header.setTimeStamp(frame.getData().getTimestamp()).setPayloadLength(len);

      message.setPayload(payload);

      switch (cacheFrame.getType()) {
        case 300:
          videoCount--;
          // Chunk stream 5 with message type 9 carries video, and 15 with type 8 carries audio,
          // matching RTMP's video and audio message types.
          header.setChunkStreamId(5);
          header.setMessageTypeId(9);
          break;
        case 400:
          audioCount--;
          header.setChunkStreamId(15);
          header.setMessageTypeId(8);
          break;
      }
      message.setHeader(header);

      try {
        PushSession s = session;
        if (s != null) {
          s.sendMessage(message);
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void run()
  {
    // onConnected stores the session used by sendFrames and reports ready; onError reports the
    // message and calls close, which ends the loop below.
    PushConnector pc = new PushConnector(url, new PushListener()
    {
      @Override
      public void onConnected(PushSession ses)
      {
        session = ses;
        listener.onReady();
      }

      @Override
      public void onError(String s)
      {
        listener.onError(s);
        close();
      }
    });

    pc.connect();

    while (running) {
      try {
        // take blocks until a frame is written, and an interrupt from close ends the loop.
        addFrame(queue.take());
      } catch (InterruptedException e) {
        break;
      }
    }
  }
}
