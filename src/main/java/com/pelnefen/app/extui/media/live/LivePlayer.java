/*
 * Plays a stream URL from a PlayerConfig through an ILetoMediaPlayer, showing video in a
 * SurfaceView inside a centred FrameLayout unless the config makes it audio-only. The constructor
 * builds the player and starts async preparation of the config URL. PlayerListener's onPrepared
 * then starts playback if autoplay or an earlier play() call asked for it, and the view is not
 * temporarily paused. The flags prepared, loading, started, paused and wasPlaying are shared
 * between the public controls and these callbacks. Video size, fit mode and orientation feed
 * updateVideoLayout, which resizes the container, and player info codes are forwarded to a
 * PlayerEventListener as numeric events.
 */
package com.pelnefen.app.extui.media.live;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelnefen.app.LetoApp;
import com.pelnefen.app.engine.interfaces.ILetoMediaPlayer;
import com.pelnefen.app.extui.media.live.sdk.PlayerConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePlayer extends RelativeLayout {
    private static final String TAG = LivePlayer.class.getSimpleName();
    /**
     * Created once in initPlayer and used by every control method; detaching the view releases it.
     */
    ILetoMediaPlayer player; // 存放主 MediaPlayer 对象

    private int rotation = -1; // -1 时使用自定义尺寸，否则使用窗口尺寸
    private String playUrl;
    private int fitMode = 0;// livePlayer fitMode:  0 包含， 1 填充
    private boolean autoPlay; // 是否自动播放

    private int videoWidth = 0; // 视频宽度
    private int videoHeight = 0; // 视频高度
    private boolean prepared = false;
    private boolean loading = false;
    private int customWidth = 0;
    private int customHeight = 0;
    private boolean started; // 当前是否是播放状态
    private FrameLayout container; // 视频容器
    private SurfaceView surfaceView;
    private PlayerListener listener;
    PlayerEventListener liveEventListener = null;

    /**
     * Message 1 is a polling loop that play() starts and that reposts itself every 250 ms. It
     * queries the position only while a listener is set and the player is playing, and it swallows
     * exceptions so one failed query does not stop the loop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (liveEventListener != null) {
                    try {
                        if (player.isPlaying()) {
                            player.getCurrentPosition();
                        }
                    } catch (Exception e) {
                    }
                }
                // Reposts unconditionally, so polling continues until pause(), stop() or release()
                // removes message 1.
                sendEmptyMessageDelayed(1, 250);
            }
        }
    };
    /**
     * Set by pauseTemporarily and by onPrepared when preparation finishes during a temporary
     * pause; resume() reads it to decide whether to restart.
     */
    private boolean wasPlaying = false;
    /**
     * While true, onPrepared records wasPlaying instead of starting playback.
     */
    private boolean paused = false;
    private PlayerConfig config;

    public LivePlayer(Context context, PlayerConfig config) {
        super(context);
        this.config = config;
        this.autoPlay = this.config.autoplay;
        initPlayer(context);
    }

    /**
     * Audio-only when the configured position has no positive width or height, or muteVideo is
     * set. In that case no SurfaceView is created and the player is built with enable_video 0.
     */
    private boolean isAudioOnly() {
        return this.config.position.width() <= 0 || this.config.position.height() <= 0 || this.config.muteVideo;
    }

    /**
     * Creates the surface at most once until stop() removes it and nulls the field; play() calls
     * this again so video output comes back after a stop.
     */
    private void ensureSurfaceView() {
        if (this.surfaceView == null && !isAudioOnly()) {
            this.surfaceView = new SurfaceView(getContext());
            this.surfaceView.setKeepScreenOn(true);
            this.container.addView(this.surfaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            this.surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                public void surfaceCreated(SurfaceHolder holder) {
                    // This runs only once the surface exists after layout, by which time
                    // initPlayer has assigned player, even though the first call to
                    // ensureSurfaceView happens before the player is created.
                    player.setSurface(holder.getSurface());
                }

                public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                           int height) {
                }

                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });
        }
    }

    public boolean isPrepared() {
        return this.prepared;
    }

    public boolean isLoading() {
        return this.loading;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    public boolean isMuted() {
        return player.isMuted();

    }

    /**
     * One instance receives every player callback, updates the outer view's flags and turns info
     * codes into listener events.
     */
    class PlayerListener implements ILetoMediaPlayer.OnBufferingUpdateListener, ILetoMediaPlayer.OnCompletionListener, ILetoMediaPlayer.OnErrorListener,
            ILetoMediaPlayer.OnInfoListener, ILetoMediaPlayer.OnPreparedListener, ILetoMediaPlayer.OnSeekCompleteListener, ILetoMediaPlayer.OnVideoSizeChangedListener {
        PlayerListener() {
        }

        @Override
        public void onBufferingUpdate(ILetoMediaPlayer mediaPlayer, int percent) {
        }

        @Override
        public void onCompletion(ILetoMediaPlayer mediaPlayer) {
            LetoTrace.d(TAG, "onCompletion");
        }

        @Override
        public boolean onError(ILetoMediaPlayer mediaPlayer, int what, int extra) {
            LetoTrace.d(TAG, "onError=" + what + ";" + extra);
            return true;
        }

        @Override
        public boolean onInfo(ILetoMediaPlayer mediaPlayer, int what, int extra) {
            LetoTrace.d(TAG, "onInfo=" + what + ";" + extra);
            // Buffering start and end produce no event. The codes 10004, 10005 and 10007 are
            // forwarded as 2004, 2008 followed by 2001, and 2007, but only when a listener is set.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    if (LivePlayer.this.liveEventListener != null) {
                        LivePlayer.this.liveEventListener.onLivePlayerEvent(
                                2003, "分辨率改变");
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    break;
                case 10004:
                    if (LivePlayer.this.liveEventListener != null) {
                        LivePlayer.this.liveEventListener.onLivePlayerEvent(
                                2004, "视频播放开始");
                    }
                    break;
                case 10005:
                    if (LivePlayer.this.liveEventListener != null) {
                        LivePlayer.this.liveEventListener.onLivePlayerEvent(
                                2008, "启动硬解");
                        LivePlayer.this.liveEventListener.onLivePlayerEvent(
                                2001, "已连接服务器");
                    }
                    break;
                case 10007:
                    if (LivePlayer.this.liveEventListener != null) {
                        LivePlayer.this.liveEventListener.onLivePlayerEvent(
                                2007, "视频缓冲中...");
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public void onPrepared(ILetoMediaPlayer mediaPlayer) {
            LetoTrace.d(TAG, "onPrepared, autoPlay is " + LivePlayer.this.autoPlay);
            LivePlayer.this.prepared = true;
            LivePlayer.this.loading = false;
            // Example: autoPlay false, play() called while loading (started true), not paused, so
            // play() starts now. If pauseTemporarily ran during loading, only wasPlaying is set,
            // and resume() restarts later.
            if ((LivePlayer.this.autoPlay || LivePlayer.this.started) && !LivePlayer.this.paused) {
                LivePlayer.this.play();
            } else if (LivePlayer.this.autoPlay || LivePlayer.this.started) {
                LivePlayer.this.wasPlaying = true;
            }

        }

        @Override
        public void onSeekComplete(ILetoMediaPlayer mediaPlayer) {
            LetoTrace.d(TAG, "onSeekComplete");
        }

        @Override
        public void onVideoSizeChanged(ILetoMediaPlayer mediaPlayer, int width, int height, int sarNum, int sarDen) {
            LetoTrace.d(TAG, "onVideoSizeChanged");
            // Stores the new size and relays out with the current rotation, so the layout reacts
            // to the stream's real dimensions.
            LivePlayer.this.videoWidth = width;
            LivePlayer.this.videoHeight = height;
            LivePlayer.this.updateVideoLayout(LivePlayer.this.rotation);
            if (LivePlayer.this.liveEventListener != null) {
                LivePlayer.this.liveEventListener.onLivePlayerEvent(
                        2009, "分辨率改变");
            }
        }
    }

    private void initPlayer(Context context) {
        setGravity(Gravity.CENTER);
        this.container = new FrameLayout(context);
        ensureSurfaceView();

        // Player options passed to the factory; the put calls cannot realistically fail, so the
        // exception is ignored.
        JSONObject configs = new JSONObject();
        try {
            // OpenSLES 默认打开
            configs.put("opensles", 1);
            configs.put("enable_video", isAudioOnly() ? 0: 1);
        } catch (JSONException e) {}
        // Prefers createIjkPlayer and falls back to createDefaultPlayer.
        if (LetoApp.hasIjkPlayer()) {
            player = LetoApp.createIjkPlayer(configs);
        } else if (LetoApp.hasDefaultPlayer()) {
            player = LetoApp.createDefaultPlayer(configs);
        }
        player.setScreenOnWhilePlaying(true);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.listener = new PlayerListener() {
            @Override
            public void onPrepared(ILetoMediaPlayer mediaPlayer) {
                super.onPrepared(mediaPlayer);
            }
        };
        // Listeners are registered before setPlayUrl below so the onPrepared from its prepareAsync
        // is not missed.
        player.setOnPreparedListener(this.listener);
        player.setOnErrorListener(this.listener);
        player.setOnBufferingUpdateListener(this.listener);
        player.setOnCompletionListener(this.listener);
        player.setOnInfoListener(this.listener);
        player.setOnSeekCompleteListener(this.listener);
        player.setOnVideoSizeChangedListener(this.listener);
        // Video size is still 0 here, so updateVideoLayout returns at once and this only records
        // fitMode.
        setObjectFit(config.objectFit);
        setPlayUrl(this.config.playUrl);
    }

    /**
     * Picks the target box: the window's decor view when a rotation is set, otherwise the custom
     * size. It returns without change while the video size or the box is unknown. Contain example:
     * box 1920x1080 with video 720x1280 gives 1280*1920 > 1080*720, so width = 1080*720/1280 = 607
     * and height fills.
     */
    private void updateVideoLayout(int orientation) {
        if (videoWidth != 0 && videoHeight != 0) {
            int layoutW = 0;
            int layoutH = 0;
            if (orientation != -1) {
                // Requires the view's context to be an Activity.
                layoutW = ((Activity) getContext()).getWindow().getDecorView().getWidth();
                layoutH = ((Activity) getContext()).getWindow().getDecorView().getHeight();
            } else {
                layoutW = customWidth;
                layoutH = customHeight;
            }
            if(layoutW == 0 || layoutH == 0)
                return;
            // The container was added with RelativeLayout params in initPlayer, which makes this
            // cast hold.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            switch (fitMode) {
                case 0:
                    // Compares aspect ratios by cross-multiplying, which avoids integer division
                    // before the comparison.
                    if (videoHeight * layoutW > layoutH * videoWidth) {
                        layoutParams.width = layoutH * videoWidth / videoHeight;
                        layoutParams.height = LayoutParams.MATCH_PARENT;
                    } else {
                        layoutParams.width = LayoutParams.MATCH_PARENT;
                        layoutParams.height = layoutW * videoHeight / videoWidth;
                    }
                    break;
                case 1:
                    layoutParams.width = LayoutParams.MATCH_PARENT;
                    layoutParams.height = LayoutParams.MATCH_PARENT;
                    break;
            }
            container.setLayoutParams(layoutParams);

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }


    /**
     * Records whether playback was running, then sets paused so a preparation that completes
     * meanwhile does not start playback.
     */
    public void pauseTemporarily() {
        wasPlaying = player.isPlaying();
        if (player.isPlaying()) {
            player.pause();
        }
        paused = true;
    }

    /**
     * Restarts only what was running. With started still set it calls player.start() directly;
     * otherwise it goes through play(), which prepares first if needed.
     */
    public void resume() {
        paused = false;
        if (wasPlaying) {
            if (started) {
                player.start();
            } else {
                play();
            }
        }
    }


    public void setLiveEventListener(PlayerEventListener playerEventListener) {
        this.liveEventListener = playerEventListener;
    }

    /**
     * Only stored; it takes effect on the next updateVideoLayout while rotation is -1.
     */
    public void setCustomSize(int width, int height) {
        this.customWidth = width;
        this.customHeight = height;
    }

    /**
     * Cancels the polling messages first so the handler stops querying the player before it is
     * released.
     */
    public void release() {
        if (this.player != null) {
            handler.removeCallbacksAndMessages(null);
            player.pause();
            player.stop();
            player.release();
        }
    }

    // 地址相同且已加载、加载中或未要求播放时不做处理
    public void setPlayUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // Example: after stop(), started is false, so the same URL is skipped. play() sets
            // started first, so its call gets past this check and reloads.
            if(TextUtils.equals(playUrl, url) && (this.prepared || this.loading || !this.started)) {
                return;
            }

            // A previous source must be stopped and reset before setDataSource can accept a new
            // one. An IOException only prints the error and leaves prepared and loading as they
            // were.
            if (!TextUtils.isEmpty(this.playUrl)) {
                player.stop();
                player.reset();
            }

            this.playUrl = url;
            player.setDataSource(url);
            player.prepareAsync();
            this.prepared = false;
            this.loading = true;
            LetoTrace.d(TAG, "setPlayUrl=" + url);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * objectFit must not be null, because a string switch throws NullPointerException on null.
     * Unknown values keep the previous fitMode.
     */
    public void setObjectFit(String objectFit) {
        switch (objectFit) {
            case "contain":
                fitMode = 0;
                break;
            case "fillCrop":
                fitMode = 1;
                break;
        }
        updateVideoLayout(this.rotation);
    }

    public interface PlayerEventListener {
        void onLivePlayerEvent(int code, String message);
    }

    /**
     * Returns false without a URL. When prepared it starts now and begins polling. Otherwise it
     * recreates the surface and reloads, and onPrepared starts playback because started is now
     * true.
     */
    public boolean play() {
        if (!TextUtils.isEmpty(this.playUrl)) {
            this.started = true;
            if (this.prepared) {
                this.player.start();
                LetoTrace.d(TAG, "prepared, star to play");
                this.handler.sendEmptyMessage(1);
            } else {
                LetoTrace.d(TAG, "not prepared, set play url to " + playUrl);
                ensureSurfaceView();
                this.setPlayUrl(this.playUrl);
            }
            return true;
        }
        return false;
    }

    /**
     * Does nothing unless started, and always returns true. Clearing started means a later
     * onPrepared starts playback only if autoPlay is set.
     */
    public boolean pause() {
        if (this.started) {
            this.handler.removeMessages(1);
            this.player.pause();
            LetoTrace.d(TAG, "pause");
            this.started = false;

        }
        return true;
    }

    /**
     * Removes the surface along with the player state. prepared and loading are cleared even when
     * nothing was playing, so the next play() prepares again.
     */
    public boolean stop() {
        if (this.started) {
            this.handler.removeMessages(1);
            this.player.stop();
            this.player.reset();
            if (this.surfaceView != null) {
                this.container.removeView(this.surfaceView);
                this.surfaceView = null;
            }
            this.started = false;
        }
        this.prepared = false;
        this.loading = false;
        return true;
    }

    public void setOrientation(int orientation) {
        rotation = orientation;
        // Deferred with post, so the layout is computed on a later turn of the UI thread rather
        // than inside the caller.
        this.post(new Runnable() {
            @Override
            public void run() {
                updateVideoLayout(orientation);
            }
        });
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
        // autoPlay is read in onPrepared. It is updated only when no load is in progress or
        // finished, so a pending preparation keeps the value it started with.
        if(!isPrepared() && !isLoading())
            this.autoPlay = this.config.autoplay;
        setObjectFit(config.objectFit);
        if (!TextUtils.isEmpty(this.config.playUrl)) {
            setPlayUrl(this.config.playUrl);
        }
    }
}
