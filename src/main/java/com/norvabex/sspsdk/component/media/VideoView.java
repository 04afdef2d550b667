/*
 * SurfaceView that plays a video through a VideoPlayer and feeds it the surface as the holder
 * callbacks arrive. setVideoPath normalizes a local path or resource URI and opens it.
 * surfaceCreated attaches the display or reopens the player, surfaceChanged resumes playback when
 * playing was requested, and surfaceDestroyed detaches the display. With scaleMode 0, the view
 * measures itself to the video's aspect ratio and sizes its buffer to the video's pixels.
 */
package com.norvabex.sspsdk.component.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norvabex.sspsdk.util.StringUtils2;

import java.io.File;

public final class VideoView extends SurfaceView {
    private SurfaceHolder surfaceHolder;
    private VideoPlayer player;
    private Uri videoUri;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * 0 keeps the video's aspect ratio, and it is the only value set here. Any other value makes
     * the buffer follow the surface size.
     */
    private int scaleMode = 0;
    /**
     * In mode 0 the buffer is fixed to the video's pixel size. In any other mode it matches the
     * last size reported by surfaceChanged.
     */
    private VideoPlayer.VideoSizeListener sizeListener = new VideoPlayer.VideoSizeListener() {
        @Override
        public final void onSizeChanged(int width, int height) {
            if (VideoView.this.scaleMode == 0) {
                VideoView.this.getHolder().setFixedSize(width, height);
            } else {
                VideoView.this.getHolder().setFixedSize(VideoView.this.surfaceWidth, VideoView.this.surfaceHeight);
            }
        }
    };
    private final SurfaceCallback surfaceCallback = new SurfaceCallback();

    private final class SurfaceCallback implements SurfaceHolder.Callback {
        private SurfaceCallback() {
        }

        @Override
        public final void surfaceCreated(SurfaceHolder holder) {
            // The holder is kept so that a later setVideoPath passes it to open.
            VideoView.this.surfaceHolder = holder;
            VideoView.this.player.setDisplay(holder);
        }

        @Override
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            VideoView.this.player.getPlayState();
            VideoView.this.surfaceWidth = width;
            VideoView.this.surfaceHeight = height;
            // 3 is VideoPlayer's playing code, so a start requested earlier is reapplied when the
            // surface changes.
            if (VideoView.this.player.getTargetState() == 3) {
                VideoView.this.start();
                VideoView.this.player.getPlayState();
            }
        }

        @Override
        public final void surfaceDestroyed(SurfaceHolder holder) {
            VideoView.this.player.clearDisplay();
        }
    }

    public VideoView(Context context) {
        super(context);
        this.player = new VideoPlayer();
        this.scaleMode = 0;
        this.getHolder().addCallback(this.surfaceCallback);
        this.player.init(context);
        this.player.setSizeListener(this.sizeListener);
        // Places this surface above other SurfaceViews in the window while it stays behind the
        // window itself.
        this.setZOrderMediaOverlay(true);
    }

    public final void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.player.setErrorListener(listener);
    }

    public final void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.player.setPreparedListener(listener);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int videoWidth = this.player.getVideoWidth();
        int videoHeight = this.player.getVideoHeight();
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (this.scaleMode == 0) {
            if (videoWidth > 0 && videoHeight > 0) {
                int widthFromHeight = videoWidth * height;
                int heightFromWidth = width * videoHeight;
                if (widthFromHeight > heightFromWidth) {
                    height = heightFromWidth / videoWidth;
                } else if (widthFromHeight < heightFromWidth) {
                    width = widthFromHeight / videoHeight;
                }
            }
        }
        this.setMeasuredDimension(width, height);
    }

    public final void setVideoPath(String videoPath) {
        Uri parse;
        if (StringUtils2.isEmpty(videoPath)) {
            return;
        }
        String result = videoPath;
        if (videoPath.startsWith("/")) {
            File file = new File(result);
            if (file.exists() && file.isFile()) {
                result = Uri.fromFile(file).toString();
            }
        } else if (result.startsWith("android.resource://")) {
            Uri uri = Uri.parse(result);
            result = new Uri.Builder()
                    .scheme("android.resource")
                    .authority(uri.getAuthority())
                    .path(uri.getPath())
                    .build()
                    .toString();
        }
        parse = Uri.parse(result);
        this.videoUri = parse;
        // The holder is still null if the surface does not exist yet. In that case the player
        // prepares without a display and surfaceCreated attaches it later.
        if (parse != null) {
            this.player.open(this.videoUri, this.surfaceHolder);
        }
    }

    public final void mute() {
        this.player.mute();
    }

    public final void start() {
        this.player.start();
    }

    public final void pause() {
        this.player.pause();
    }

    /**
     * After release, a new setVideoPath builds a fresh MediaPlayer, because open creates one when
     * none exists.
     */
    public final void release() {
        this.player.release();
    }
}
