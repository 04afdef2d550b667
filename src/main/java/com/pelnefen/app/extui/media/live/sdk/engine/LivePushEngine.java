package com.pelnefen.app.extui.media.live.sdk.engine;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.pelnefen.app.extui.media.live.sdk.PusherConfig;
import com.pelnefen.app.extui.media.live.sdk.media.packet.PacketInfo;
import com.pelnefen.app.extui.media.live.sdk.media.packet.model.base.MediaData;
import com.pelnefen.app.extui.media.live.sdk.media.packet.model.base.MediaFrame;
import com.pelnefen.app.extui.media.live.sdk.media.packet.model.data.video.VideoFrameData;
import com.pelnefen.app.extui.media.live.sdk.media.packet.tag.base.Tag;
import com.pelnefen.app.extui.media.live.sdk.media.packet.tag.video.avc.VideoTag;
import com.pelnefen.app.extui.media.live.sdk.media.tag.pipeline.AudioTagGenerator;
import com.pelnefen.app.extui.media.live.sdk.media.tag.pipeline.TagProcessor;
import com.pelnefen.app.extui.media.live.sdk.media.tag.pipeline.TagSample;
import com.pelnefen.app.extui.media.live.sdk.media.tag.pipeline.audio.AudioTagProcessor;
import com.pelnefen.app.extui.media.live.sdk.media.tag.pipeline.video.VideoTagProcessor;
import com.pelnefen.app.extui.media.live.sdk.muxer.CacheFrame;
import com.pelnefen.app.extui.media.live.sdk.muxer.CacheMuxer;
import com.pelnefen.app.extui.media.live.sdk.muxer.Muxer;
import com.pelnefen.app.extui.media.live.sdk.muxer.MuxerListener;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The push engine of a live pusher: camera preview on the pusher's surface, microphone and camera
 * frames through the AAC and H.264 encoders, the FLV tag processors and the muxer that publishes
 * them over RTMP to the config's pushUrl.
 */
public class LivePushEngine implements SurfaceHolder.Callback, MuxerListener {
    private static final String TAG = "LiveSdk";
    private static final int SAMPLE_RATE = 44100;

    private final Handler main = new Handler(Looper.getMainLooper());
    private LiveEngineListener listener;
    private Context context;
    private PusherConfig config;
    private Camera camera;
    private SurfaceHolder holder;
    private boolean front = true;
    private boolean torch;
    private boolean ready;
    private volatile boolean pushing;
    private volatile boolean paused;
    private volatile boolean muted;
    private long startMs;
    private Muxer muxer;
    private Thread audioThread;
    private MediaCodec videoEncoder;
    private TagProcessor videoTags;
    private byte[] lastFrame;
    private int frameWidth, frameHeight;

    public void setListener(LiveEngineListener listener) {
        this.listener = listener;
    }

    public void init(Context context, PusherConfig config) {
        this.context = context;
        this.config = config;
        this.front = !"back".equals(config.devicePosition);
        this.muted = config.muted;
        // with no camera there is no preview to wait for: options apply from the start
        this.ready = !config.enableCamera;
    }

    public boolean isReady() {
        return ready;
    }

    private void event(final int event, final String note) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLiveEngineEvent(event, note);
                }
            }
        });
    }

    // ---- preview ----

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopPreview();
        this.holder = null;
    }

    public void startPreview() {
        if (camera != null || holder == null) {
            return;
        }
        try {
            int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    id = i;
                }
            }
            camera = Camera.open(id);
            Camera.Parameters p = camera.getParameters();
            Camera.Size size = p.getPreviewSize();
            frameWidth = size != null ? size.width : config.videoWidth;
            frameHeight = size != null ? size.height : config.videoHeight;
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera c) {
                    lastFrame = data;
                    encodeVideo(data);
                }
            });
            camera.startPreview();
            ready = true;
            event(10, "preview ready");
        } catch (Exception e) {
            LetoTrace.d(TAG, "camera preview failed: " + e.getMessage());
            event(-1, "camera: " + e.getMessage());
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void switchCamera() {
        front = !front;
        stopPreview();
        startPreview();
    }

    public void toggleTorch() {
        if (camera == null) {
            return;
        }
        torch = !torch;
        Camera.Parameters p = camera.getParameters();
        p.setFlashMode(torch ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(p);
    }

    /** Saves the last preview frame as a JPEG in the cache directory; the event names the file. */
    public void snapshot() {
        byte[] frame = lastFrame;
        if (frame == null) {
            event(-1, "snapshot: no preview frame");
            return;
        }
        File file = new File(context.getCacheDir(), "live_snapshot_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            new YuvImage(frame, ImageFormat.NV21, frameWidth, frameHeight, null)
                    .compressToJpeg(new Rect(0, 0, frameWidth, frameHeight), 90, out);
            event(13, file.getAbsolutePath());
        } catch (Exception e) {
            event(-1, "snapshot: " + e.getMessage());
        }
    }

    // ---- push ----

    public void start() {
        if (pushing) {
            paused = false; // the pusher stops by pausing: start takes the stream up again
            return;
        }
        pushing = true;
        paused = false;
        startMs = System.currentTimeMillis();
        boolean video = config.enableCamera;
        muxer = CacheMuxer.getInstance(this);
        muxer.open(config.pushUrl, video);
        if (video) {
            startVideoEncoder();
        }
        audioThread = new Thread(new Runnable() {
            @Override
            public void run() {
                captureAudio();
            }
        }, "LiveAudio");
        audioThread.start();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void release() {
        pushing = false;
        if (audioThread != null) {
            audioThread.interrupt();
            audioThread = null;
        }
        if (videoEncoder != null) {
            try {
                videoEncoder.stop();
            } catch (Exception ignored) {
            }
            videoEncoder.release();
            videoEncoder = null;
        }
        if (muxer != null) {
            muxer.close();
            muxer = null;
        }
        stopPreview();
        ready = false;
    }

    @Override
    public void onReady() {
        event(11, "publishing");
    }

    @Override
    public void onError(String msg) {
        pushing = false;
        event(-1, msg);
    }

    private int now() {
        return (int) (System.currentTimeMillis() - startMs);
    }

    private void send(List<Tag> tags, int type) {
        Muxer m = muxer;
        if (m == null || paused) {
            return;
        }
        int ts = now();
        for (Tag tag : tags) {
            ByteBuffer bytes = tag.toByteBuffer();
            MediaData data = type == 300
                    ? new VideoFrameData(ts, bytes.get(0) >> 4 & 0x0F)
                    : new MediaData(ts);
            CacheFrame frame = new CacheFrame(ts, new MediaFrame(data, bytes));
            frame.setType(type);
            m.write(frame);
        }
    }

    private void captureAudio() {
        AudioRecord record = null;
        MediaCodec encoder = null;
        try {
            int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 4096));
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            record.startRecording();
            Map<String, Object> cfg = new HashMap<>();
            cfg.put("SOUND_FORMAT", 10); // AAC
            cfg.put("SOUND_RATE", 3);    // 44 kHz
            cfg.put("SOUND_SIZE", 1);    // 16 bit
            cfg.put("SOUND_TYPE", 1);    // AAC is always marked stereo in FLV
            AudioTagGenerator tags = new AudioTagGenerator(new AudioTagProcessor(cfg));
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (pushing && !Thread.currentThread().isInterrupted()) {
                int in = encoder.dequeueInputBuffer(10000);
                if (in >= 0) {
                    ByteBuffer buf = encoder.getInputBuffer(in);
                    buf.clear();
                    int n = Math.max(record.read(buf, buf.remaining()), 0);
                    if (muted) {
                        for (int i = 0; i < n; i++) {
                            buf.put(i, (byte) 0);
                        }
                    }
                    encoder.queueInputBuffer(in, 0, n, System.nanoTime() / 1000, 0);
                }
                int out;
                while ((out = encoder.dequeueOutputBuffer(info, 0)) >= 0) {
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                        send(tags.generate(sample(encoder.getOutputBuffer(out), info)), 400);
                    }
                    encoder.releaseOutputBuffer(out, false);
                }
            }
        } catch (Exception e) {
            if (pushing) {
                LetoTrace.d(TAG, "audio capture failed: " + e.getMessage());
                event(-1, "audio: " + e.getMessage());
            }
        } finally {
            if (record != null) {
                record.release();
            }
            if (encoder != null) {
                encoder.release();
            }
        }
    }

    private static TagSample sample(ByteBuffer out, MediaCodec.BufferInfo info) {
        out.position(info.offset);
        out.limit(info.offset + info.size);
        TagSample sample = new TagSample();
        sample.data = out.slice().order(ByteOrder.LITTLE_ENDIAN);
        sample.info = new PacketInfo(info);
        sample.info.offset = 0;
        return sample;
    }

    private void startVideoEncoder() {
        if (frameWidth == 0) {
            frameWidth = config.videoWidth;
            frameHeight = config.videoHeight;
        }
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, frameWidth, frameHeight);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            format.setInteger(MediaFormat.KEY_BIT_RATE, config.maxBitrate * 1000);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
            videoEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            videoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            videoEncoder.start();
            videoTags = new VideoTagProcessor(new HashMap<String, Object>());
        } catch (Exception e) {
            videoEncoder = null;
            event(-1, "video encoder: " + e.getMessage());
        }
    }

    /** One NV21 preview frame into the H.264 encoder (which takes NV12), and its output on. */
    private void encodeVideo(byte[] nv21) {
        MediaCodec encoder = videoEncoder;
        if (!pushing || encoder == null) {
            return;
        }
        int in = encoder.dequeueInputBuffer(0);
        if (in >= 0) {
            ByteBuffer buf = encoder.getInputBuffer(in);
            buf.clear();
            int y = frameWidth * frameHeight;
            int n = Math.min(nv21.length, buf.remaining());
            byte[] nv12 = nv21.clone();
            for (int i = y; i + 1 < n; i += 2) {
                nv12[i] = nv21[i + 1];
                nv12[i + 1] = nv21[i];
            }
            buf.put(nv12, 0, n);
            encoder.queueInputBuffer(in, 0, n, System.nanoTime() / 1000, 0);
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int out;
        while ((out = encoder.dequeueOutputBuffer(info, 0)) >= 0) {
            if (info.size > 0) {
                TagSample sample = sample(encoder.getOutputBuffer(out), info);
                videoTags.configure(sample);
                videoTags.process(sample);
                send(videoTags.flush(), 300);
            }
            encoder.releaseOutputBuffer(out, false);
        }
    }

    // ---- options, volumes, background music ----

    /** Takes a new config: mute and camera side take effect at once. */
    public void applyOptions(PusherConfig options) {
        if (options == null) {
            return;
        }
        config = options;
        muted = options.muted;
        if (front != !"back".equals(options.devicePosition)) {
            switchCamera();
        }
    }

    /** The mic level follows the config: muted or full. */
    public void setMICVolume() {
        muted = config.muted;
    }

    /** The pusher's config names no background music, so these only tell the listener so. */
    public void playBGM() {
        event(-1, "BGM: no background music set");
    }

    public void setBGMVolume() {
        event(-1, "BGM: nothing playing");
    }

    public void pauseBGM() {
        event(-1, "BGM: nothing playing");
    }

    public void resumeBGM() {
        event(-1, "BGM: nothing playing");
    }

    public void stopBGM() {
        event(-1, "BGM: nothing playing");
    }
}
