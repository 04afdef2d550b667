/*
 * Plays an ad video onto a TextureView and drives a playback widget through a numeric state
 * machine. The constructor creates the media player and the texture view. Playback begins only
 * after the player callback reports readiness and the surface texture arrives, and whichever comes
 * last calls startPlayback. Every change goes through onStateChanged, which starts or stops a
 * one-second Timer and forwards the state to the widget on the UI executor. After the media stops,
 * a positive durationMs keeps a timed trial phase counting without the media player, and release()
 * tears everything down so that later play, pause and resume calls do nothing.
 */
package com.norvabex.sspsdk.component.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvabex.sspsdk.component.player.view.VideoTextureView;
import com.norvabex.sspsdk.thread.TaskExecutor;
import com.norvabex.sspsdk.ssp.listener.AdCallback;
import com.norvabex.sspsdk.ssp.model.AdInfo2;
import com.norvabex.sspsdk.util.Logger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PlayerImpl extends FrameLayout implements TextureView.SurfaceTextureListener, PlayerController {
    private AdCallback source;
    private SurfaceTexture surfaceTexture;
    private Context context;
    private VideoTextureView textureView;
    private FrameLayout container;
    private Surface surface;
    private Timer timer;
    private TimerTask timerTask;

    private String url;
    private AdInfo2 material;
    /**
     * State codes as used here: 0 idle, 1 source opened, 2 loading, 3 playing, 4 paused, 5
     * buffering, 6 buffering while paused, 7 completed, 8 trial running, 9 trial paused, 10 ended,
     * -1 error.
     */
    private int state = 0;
    /**
     * Only 30 and 31 appear; release() resets it to 30, and isStateLocked reports whether it is
     * 31.
     */
    private int stage = 30;
    /**
     * These two flags gate isReadyToPlay: surfaceReady is set in openPlayer, while prepared is set
     * by the onPrepared callback and cleared by stop().
     */
    private AtomicBoolean surfaceReady = new AtomicBoolean(false);
    private AtomicBoolean prepared = new AtomicBoolean(false);
    private IadMediaPlayer mediaPlayer;
    private BasePlayerView playbackView;
    private int position = 0;  //当前位置
    private int startTime = 0;
    private int endTime = 0;
    /**
     * Length of the trial phase; only playWithOffsets sets it, so playUrl keeps any earlier value.
     */
    private int durationMs = 0;
    /**
     * Milliseconds counted during the trial phase in one-second steps; it is reset to zero
     * whenever a new source is opened.
     */
    private int elapsedOffset = 0;

    private com.norvabex.sspsdk.ssp.listener.VideoStateListener stateListener;

    private PlaybackController playerListener = new PlaybackController() {
        @Override
        public final void onBufferingUpdate(int percent) {
            Integer.valueOf(percent);
        }

        @Override
        public final void onPrepared() {
            // Marks the player prepared and starts playback at once, unless the state is already 4
            // (paused), in which case playback waits for a later resume().
            prepared.set(true);
            if (state != 4) {
                startPlayback();
            }
        }

        @Override
        public final void onCompletion() {
            // Passes through 7 first so the widget sees completion. It then moves to 8 to keep the
            // timer counting a trial when durationMs is positive, or otherwise to 10, which stops
            // the timer.
            state = 7;
            onStateChanged(state);

            if (durationMs > 0) {
                state = 8;
            } else {
                state = 10;
            }
            onStateChanged(state);
        }

        @Override
        public final boolean onInfo(int what) {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {  //第一帧准备好了，可以显示了
                state = 3;
                onStateChanged(state);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) { //开始缓冲
                // Buffering that starts while paused is kept as 6, so that when buffering ends the
                // state returns to paused (4) rather than playing (3).
                if (state == 4 || state == 6) {
                    state = 6;
                } else {
                    state = 5;
                }
                onStateChanged(state);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) { //缓冲完成
                if (state == 5) {
                    state = 3;
                    onStateChanged(state);
                }
                if (state == 6) {
                    state = 4;
                    onStateChanged(state);
                }
            }
            return true;
        }

        @Override
        public final boolean onError(int what, int extra) {
            Logger.log("ssp_player", new Object[]{"onError ——> STATE_ERROR ———— what：" + what +
                    ", extra: " + extra});
            // A code of -38 or Integer.MIN_VALUE in either argument is logged and ignored; any
            // other pair moves to the error state -1, which stops the timer and lets resume()
            // restart.
            if (what == -38 || what == Integer.MIN_VALUE ||
                    extra == -38 || extra == Integer.MIN_VALUE) {
                return true;
            }
            state = -1;
            onStateChanged(state);
            return true;
        }

        @Override
        public final void onVideoSizeChanged(final int width, final int height) {
            TaskExecutor.getInstance();
            // The texture view is resized on the UI executor, while the widget is told the new
            // size on the calling thread.
            TaskExecutor.uiExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    if (textureView != null) {
                        textureView.setVideoSize(width, height);
                    }
                }
            });

            if (container != null) {
                playbackView.onSizeChanged(width, height);
            }
        }
    };

    public PlayerImpl(Context context) {
        super(context, null);
        this.context = context;
        mediaPlayer = new IadMediaPlayer(playerListener);
        container = new FrameLayout(this.context);
        container.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams containerParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(container, containerParam);

        //初始化视频view
        if (textureView == null) {
            textureView = new VideoTextureView(this.context);
            textureView.setSurfaceTextureListener(this);
        }
        container.removeView(textureView);
        FrameLayout.LayoutParams textureViewParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Index 0 places the video beneath the playback widget that setPlaybackWidget adds later.
        container.addView(textureView, 0, textureViewParam);
    }

    public final void play(AdInfo2 adInfo) {
        try {
            if (mediaPlayer == null) {
                return;
            }
            material = adInfo;
            elapsedOffset = 0;
            url = adInfo.getVideoUrl();

            mediaPlayer.openSource(url);
            state = 1;
            onStateChanged(state);
        } catch (Exception e) {
            return;
        }
    }

    public final void playWithOffsets(AdInfo2 adInfo, int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        // durationMs must be set before play(), because the completion callback uses it to choose
        // between the trial phase and ending.
        durationMs = adInfo.getDuration();
        play(adInfo);
    }

    public final void playUrl(String url, int startTime, int endTime) {
        try {
            if (mediaPlayer == null) {
                return;
            }
            this.startTime = startTime;
            this.endTime = endTime;
            elapsedOffset = 0;
            this.url = url;
            mediaPlayer.openSource(url);
            state = 1;
            onStateChanged(state);
        } catch (Exception e) {
            return;
        }
    }

    public final void setStateListener(com.norvabex.sspsdk.ssp.listener.VideoStateListener listener) {
        stateListener = listener;
    }

    /** The ad whose video plays next (see play). */
    public final void bindAdInfo(AdInfo2 adInfo) {
        material = adInfo;
    }

    public final void load(AdInfo2 adInfo) {
        play(adInfo);
    }

    public final void play(AdInfo2 adInfo, int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        durationMs = adInfo.getDuration();
        play(adInfo);
    }

    public final void setVideo(String url, int startTime, int endTime) {
        playUrl(url, startTime, endTime);
    }

    public final void setController(BasePlayerView view) {
        setPlaybackWidget(view);
    }

    public final void attachPlayer(BasePlayerView view) {
        setPlaybackWidget(view);
    }

    public final void setOverlay(BasePlayerView view) {
        setPlaybackWidget(view);
    }

    public final void setPlayerController(AdCallback adCallback) {
        setSource(adCallback);
    }

    public final void setSource(AdCallback adCallback) {
        source = adCallback;
    }

    @Override
    public final AdCallback getSource() {
        return source;
    }

    @Override
    public final AdCallback getAdCallback() {
        return source;
    }

    @Override
    public final AdInfo2 getAdInfo() {
        return material;
    }

    @Override
    public final int getDuration() {
        return material == null ? 0 : material.getDuration();
    }

    @Override
    public final int getSkipTime() {
        return material == null ? 0 : material.getSkipTime();
    }

    @Override
    public final boolean isBufferingPlaying() {
        return isBuffering();
    }

    @Override
    public final boolean isCompleted() {
        return state == 7 || isEnded();
    }

    @Override
    public final boolean isPrepared() {
        return isLoading();
    }

    @Override
    public final void start() {
        resume();
    }

    @Override
    public final void play() {
        resume();
    }

    /** Plays on; a completed, failed or ended video starts again from the beginning. */
    @Override
    public final void restart() {
        resume();
    }

    @Override
    public final void close() {
        stop();
    }

    @Override
    public final boolean shouldRestoreOnFocus() {
        return isStateLocked();
    }

    public final void setPlaybackWidget(BasePlayerView view) {
        try {
            // The previous widget is detached first; the new one is reset through onPlayerRelease
            // and bound to this controller before it is added above the video.
            container.removeView(playbackView);
            playbackView = view;
            playbackView.onPlayerRelease();
            playbackView.setPlayerController(this);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(playbackView, layoutParams);
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public final AdInfo2 getMaterial() {
        return material;
    }

    @Override
    public final int getStartTime() {
        return startTime;
    }

    @Override
    public final int getEndTime() {
        return endTime;
    }

    @Override
    public final void togglePlayback() {
        // Banner widgets resume and then seek back to the progress they saved; other widgets
        // simply resume.
        if (playbackView instanceof BannerPlayerView) {
            restoreProgress();
        } else {
            resume();
        }
    }

    private boolean isReadyToPlay() {
        // Requires both the surface and the player's readiness, plus a widget to report to; after
        // release() the null player keeps this false.
        return mediaPlayer != null && playbackView != null && prepared.get() && surfaceReady.get();
    }

    public void startPlayback() {
        if (isReadyToPlay()) {
            // State is set to 2 before resume() so that resume takes its state-2 branch and only
            // starts the player. The widget's isPlaying decides whether playback starts
            // automatically, and state 3 follows only when first-frame info code 3 arrives.
            state = 2;
            if (playbackView instanceof BannerPlayerView) {
                if (playbackView.isPlaying()) {
                    restoreProgress();
                }
            } else {
                if (playbackView.isPlaying()) {
                    resume();
                }
            }
            onStateChanged(state);
        }
    }

    private void restoreProgress() {
        if (isReadyToPlay()) {
            resume();
            BannerPlayerView bannerPlayerView = (BannerPlayerView) playbackView;
            int playStatus = bannerPlayerView.getPlayStatus();
            // Only a positive saved value triggers a seek; zero or a negative value leaves the
            // player where it is.
            if (playStatus > 0) {
                long seekTo = playStatus;
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(seekTo);
                    }
                } catch (Exception e) {
                    Logger.log("ssp_player", e);
                }
            }
        }
    }

    /**
     * plays
     */
    @Override
    public final void resume() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            // State 1 stays 1 after starting, because the first-frame callback moves it on.
            if (state == 1) {
                mediaPlayer.start();
                state = 1;
                onStateChanged(state);
                return;
            }
            if (state == 4) {
                mediaPlayer.start();
                state = 3;
                onStateChanged(state);
                return;
            }
            if (state == 6) {
                mediaPlayer.start();
                state = 5;
                onStateChanged(state);
                return;
            }
            // restart play when completed, error, trial end
            if (state == 7 || state == -1 || state == 10) {
                // Completed, error and ended states reset the player and re-attach the surface
                // through openPlayer.
                mediaPlayer.reset();
                openPlayer();
                return;
            }
            // play ad trial
            if (state == 9) {
                // The trial phase has no media to start, so switching back to 8 is enough to make
                // the next timer ticks count again.
                state = 8;
                onStateChanged(state);
                return;
            }
            if (state == 2) {
                mediaPlayer.start();
                return;
            }
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * pause
     */
    @Override
    public final void pause() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            // only stop at playing and preparing
            if (state == 3 || state == 1) {
                mediaPlayer.pause();
                state = 4;
                onStateChanged(state);
                return;
            }
            if (state == 5) {
                mediaPlayer.pause();
                state = 6;
                onStateChanged(state);
                return;
            }
            // pause ad trial
            if (state == 8) {
                // A trial pause only changes the state to 9, which makes tickPosition skip
                // counting.
                state = 9;
                onStateChanged(state);
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Set Volume
     */
    @Override
    public final void setVolume(float left, float right) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(left, right);
            }
        } catch (Exception e) {
            Logger.log("ssp_player", e);
        }
    }

    @Override
    public final void stop() {
        try {
            // Clears the position and the prepared flag, so playback cannot start again until the
            // player reports readiness anew; the state field is left unchanged.
            position = 0;
            prepared.set(false);
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
        } catch (Exception e) {
            Logger.log("ssp_player", e);
        }
    }

    @Override
    public final boolean isIdle() {
        return state == 0;
    }

    @Override
    public final boolean isLoading() {
        return state == 2;
    }

    @Override
    public final boolean isBuffering() {
        return state == 5;
    }

    @Override
    public final boolean isBufferingPaused() {
        return state == 6;
    }

    @Override
    public final boolean isPlaying() {
        return state == 3;
    }

    @Override
    public final boolean isPaused() {
        return state == 4;
    }

    @Override
    public final boolean isPlayingTrial() {
        return state == 8;
    }

    @Override
    public final boolean isTrialPaused() {
        return state == 9;
    }

    /**
     * @return playback ended
     */
    @Override
    public final boolean isEnded() {
        return state == 10;
    }

    /**
     * @return Status lock
     */
    @Override
    public final boolean isStateLocked() {
        return stage == 31;
    }

    /**
     * @return 当前播放时间
     */
    @Override
    public final int getCurrentPosition() {
        IadMediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            // Adds the trial counter to the value getDuration returns, so during the trial phase
            // the reported time grows by 1000 on every tick.
            return mediaPlayer.getDuration() + elapsedOffset;
        }
        return 0;
    }

    @Override
    public final int getPlayedPosition() {
        return position;
    }

    @Override
    public final void release() {
        // The timer is stopped first so that no tick runs against the released player; nulling the
        // player afterwards makes later calls return early.
        stopTimer();
        stage = 30;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (container != null) {
            container.removeView(textureView);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            // Released here because onSurfaceTextureDestroyed returns false while a texture is
            // held, which leaves its release to this class.
            surfaceTexture.release();
            surfaceTexture = null;
        }
        state = 0;

        if (playbackView != null) {
            playbackView.onPlayerPause();
        }
    }

    /**
     * 定时器任务
     */
    protected final void tickPosition() {
        try {
            // Runs on the UI thread once per second. While playing, it reports the position and
            // the time left: for example, endTime 15000 and position 4000 give 11000. An endTime
            // of Integer.MAX_VALUE means no end and is passed through unchanged.
            if (this.state == 3) {
                final int pos = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
                position = pos;
                playbackView.onProgressUpdate(position, startTime, endTime != Integer.MAX_VALUE ? endTime - pos : Integer.MAX_VALUE);
                if (stateListener != null) {
                    stateListener.onProgressChanged(position);
                }
            } else if (state == 8) {
                // In the trial phase each tick adds 1000. With durationMs 5000, the first four
                // ticks advance the position, and the fifth reaches 5000 and reports 10, which
                // stops the timer.
                elapsedOffset = elapsedOffset + 1000;
                if (durationMs <= elapsedOffset) {
                    onStateChanged(10);
                } else {
                    position = position + 1000;
                    playbackView.onProgressUpdate(position, startTime, endTime != Integer.MAX_VALUE ? endTime - position : Integer.MAX_VALUE);
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * @param state play state of ad
     */
    protected final void onStateChanged(final int state) {
        Logger.log("ssp_player", "onPlayStateChanged: ", state);
        switch (state) {
            case 2:
                // Any previous timer is cancelled and dropped first, because a cancelled Timer or
                // TimerTask cannot be scheduled again, so fresh ones are built every time.
                stopTimer();
                if (timer == null) {
                    timer = new Timer();
                }
                if (timerTask == null) {
                    timerTask = new TimerTask() {//任务开启一个线程去更新播放进度
                        @Override
                        public final void run() {
                            // The timer thread posts each tick to this view's UI thread so that
                            // tickPosition updates views on the main thread; the first tick runs
                            // at once and later ones follow every 1000 ms.
                            post(new Runnable() {
                                @Override
                                public final void run() {
                                    tickPosition();
                                }
                            });
                        }
                    };
                }
                timer.schedule(timerTask, 0, 1000);
                break;
            case 10:
                stopTimer();
                break;
            case -1:
                stopTimer();
                break;
            default:
                //do nothing
        }
        TaskExecutor.getInstance();
        // The widget receives the state passed in rather than the field, which may already have
        // changed by the time the task runs.
        TaskExecutor.uiExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                if (container != null) {
                    playbackView.onStateChanged(state);
                }
                if (stateListener != null) {
                    stateListener.onPlayStateChanged(state);
                }
            }
        });
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    //--------------------SurfaceView监听----------//

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The first texture is kept and opens the player. When the view later receives a new
        // texture, the stored one is put back so playback continues on the same surface.
        if (this.surfaceTexture == null) {
            this.surfaceTexture = surfaceTexture;
            openPlayer();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                textureView.setSurfaceTexture(this.surfaceTexture);
            }
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false while a texture is stored tells TextureView not to release it, so it can
        // be reattached later; once release() has cleared it, true lets the framework release the
        // texture.
        return this.surfaceTexture == null;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    private void openPlayer() {
        try {
            container.setKeepScreenOn(true);
            // The Surface is created only once and reused when resume() restarts playback through
            // this method.
            if (surface == null) {
                surface = new Surface(surfaceTexture);
            }
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
                surfaceReady.set(true);
            }
            // This call and the one in onPrepared each try to start playback, and whichever
            // happens last actually starts it.
            startPlayback();
        } catch (Exception e) {
            Logger.log("ssp_player", "open player error:", e);
        }
    }
}
