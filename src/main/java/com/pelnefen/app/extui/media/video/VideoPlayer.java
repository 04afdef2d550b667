/*
 * Hosts video playback in an Android view. A TextureView inside a FrameLayout shows frames from an
 * ILetoMediaPlayer made through LetoApp, with a danmaku overlay and a controls view stacked above
 * it. Callers set a path, layout options and flags, and setFilePath prepares the player
 * asynchronously. PlayerListener callbacks then record duration, video size, rotation and
 * buffering state, run any deferred play request, and forward events to the controls and to a
 * VideoEventListener. A Handler polls position every 250 ms while playing, and the player is
 * released when the view leaves its window.
 */
package com.pelnefen.app.extui.media.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnefen.app.LetoApp;
import com.pelnefen.app.engine.interfaces.ILetoMediaPlayer;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.extui.me.sean.live4danmaku.core.timer.Timepiece;
import com.pelnefen.app.extui.me.sean.live4danmaku.model.Danmaku;
import com.pelnefen.app.extui.me.sean.live4danmaku.widget.DanmakuTextureView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayer extends RelativeLayout {
    public static final String TAG = VideoPlayer.class.getSimpleName();

    private TextureView textureView;
    private DanmakuTextureView danmakuView;
    private Surface surface;

    private ILetoMediaPlayer mediaPlayer;
    private PlayerListener playerListener;
    private VideoController controls;

    private boolean autoplay;
    private boolean playing;
    private boolean loop;

    /**
     * Stays -1 until setOrientation is called; updateVideoLayout treats any value other than
     * landscape like portrait and uses the container size.
     */
    private int orientation = -1;
    /**
     * Set by setObjectFit: 0 for "contain", 1 for "fill", 2 for "cover"; updateVideoLayout
     * switches on it.
     */
    private int objectFit = 0;
    /**
     * Portrait bounds supplied by setContainerSize; while either is 0, portrait layout returns
     * early and the texture keeps its current size.
     */
    private int containerWidth = 0;
    private int containerHeight = 0;
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Degrees reported by onInfo code 10001, applied as the TextureView rotation and checked by
     * the "contain" layout.
     */
    private int videoRotation = 0;


    private FrameLayout container;

    public VideoPlayer(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Holds one entry for addDanmakuList; time is in seconds and is multiplied by 1000 there so it
     * matches the player's millisecond clock.
     */
    public static class DanmakuItem {
        public DanmakuItem(CharSequence text, int mode, int time) {
            this.text = text;
            this.mode = mode;
            this.time = time;
        }

        public CharSequence text;
        public int mode;
        public int time;
    }

    /**
     * Builds the view stack in add order: the video container first, then danmaku, then controls,
     * so later views draw on top. It picks the ijk player when LetoApp has one, else the default
     * one.
     */
    private void initView(final Context context) {

        setGravity(Gravity.CENTER);
        container = new FrameLayout(context);

        textureView = new TextureView(context);
        textureView.setKeepScreenOn(true);
        container.addView(textureView, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        JSONObject options = new JSONObject();
        try {
            // Passed to whichever player factory is chosen below; the JSONException is ignored, so
            // the options object may simply lack the key.
            options.put("opensles", 0);
        } catch (JSONException e) {

        }

        if (LetoApp.hasIjkPlayer()) {
            mediaPlayer = LetoApp.createIjkPlayer(options);
        } else if (LetoApp.hasDefaultPlayer()) {
            mediaPlayer = LetoApp.createDefaultPlayer(options);
        }

        controls = new VideoController(context);
        controls.setControl(new VideoController.PlayerControl() {
            @Override
            public int getDuration() {
                return duration;
            }

            @Override
            public int getCurrentPosition() {
                if (seekPosition == -1) {
                    if (mediaPlayer != null) {
                        return (int) mediaPlayer.getCurrentPosition();
                    } else {
                        return 0;
                    }
                } else {
                    return seekPosition;
                }
            }

            @Override
            public void restart() {
                // Restart is handed to the host through onTap rather than acted on here.
                if (videoEventListener != null) {
                    videoEventListener.onTap();
                }
            }

            @Override
            public boolean isPrepared() {
                boolean prepared = false;
                if (mediaPlayer != null) {
                    prepared = mediaPlayer.isLooping();
                }
                return prepared;
            }

            @Override
            public boolean togglePlay() {
                // Flips between play() and pause() and returns the new flag; play() may only queue
                // a request before preparation, yet it sets playing later when the request runs.
                if (playing) {
                    pause();
                } else {
                    play();
                }
                return playing;
            }

            @Override
            public boolean seekTo(int position) {
                // Maps a 0–100 percentage to seconds: with a duration of 120000 ms, position 50
                // gives 50 * 120000 / 100000 = 60, and seekTo(60) then sends the controls back 50.
                // Nothing happens while duration is still -1, before onPrepared.
                if (duration != -1) {
                    VideoPlayer.this.seekTo(position * duration / 100000);
                }
                return true;
            }

            @Override
            public boolean toggleDanmaku() {
                // Flips the overlay visibility and keeps the controls' danmaku button and the host
                // listener in step; it always returns false.
                if (danmakuView.getVisibility() == View.VISIBLE) {
                    danmakuView.setVisibility(View.INVISIBLE);
                    controls.setDanmakuState(false);
                    if (videoEventListener != null) {
                        videoEventListener.onDanmuVisibilityChanged(false);
                    }
                } else {
                    danmakuView.setVisibility(View.VISIBLE);
                    controls.setDanmakuState(true);
                    if (videoEventListener != null) {
                        videoEventListener.onDanmuVisibilityChanged(true);
                    }
                }
                return false;
            }

            @Override
            public boolean toggleFullscreen() {
                if (videoEventListener != null) {
                    videoEventListener.onBack();
                }
                return true;
            }
        });

        addView(container, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The danmaku clock reads the player position in ms, so overlay items are timed against
        // the video; it reports 0 when paused or when the player throws.
        danmakuView = new DanmakuTextureView(context);
        danmakuView.setTimepiece(new Timepiece() {
            @Override
            public long getCurrentTime() {
                try {
                    if (mediaPlayer.isPlaying()) {
                        return mediaPlayer.getCurrentPosition();
                    }
                } catch (Exception e) {

                }
                return 0;
            }
        });
        addView(danmakuView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(controls.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The listener must exist before setupPlayerListeners registers it on the player.
        playerListener = new PlayerListener();
        setupPlayerListeners();

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                // Frames can only be drawn once the texture exists, so the surface is handed to
                // the player here and progress updates in the controls start with it. The same
                // surface is reused by setFilePath and onPageShow after a reset or a page return.
                surface = new Surface(surfaceTexture);
                mediaPlayer.setSurface(surface);
                controls.startProgressUpdates();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Detaches the player before the texture goes away, releases the surface and clears
                // the field, so later reloads and onPageShow skip reattaching it.
                mediaPlayer.setSurface(null);
                controls.stopProgressUpdates();
                if (surface != null) {
                    surface.release();
                }
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
    }

    /**
     * Set by onPageHide to whether playback was active, so onPageShow resumes only what it paused;
     * release clears it.
     */
    private boolean wasPlaying = false;
    /**
     * While true, onPrepared neither autoplays nor runs a pending play request, so a load that
     * finishes while the page is hidden stays idle.
     */
    private boolean pagePaused = false;

    public void onPageHide() {
        wasPlaying = mediaPlayer.isPlaying();
        if (mediaPlayer.isPlaying()) {
            // Playback is paused and the surface dropped while hidden; the surface field itself is
            // kept for onPageShow to reattach.
            mediaPlayer.setSurface(null);
            mediaPlayer.pause();
            playing = false;
            controls.showPausedState();
        }
        pagePaused = true;
    }

    public void onPageShow() {
        pagePaused = false;
        // Resumes only when playback was running at hide time; the surface is reattached only if
        // the texture still exists.
        if (wasPlaying) {
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.start();
            playing = true;
            controls.showPlayingState();
        }
    }

    public void setOrientation(int newOrientation) {
        final int orientation = newOrientation;
        this.orientation = newOrientation;
        // The layout is deferred with post so it runs on a later turn of the view's message queue;
        // in landscape it reads the decor view size at that point.
        post(new Runnable() {
            @Override
            public void run() {
                updateVideoLayout(orientation);
            }
        });
    }

    private void updateVideoLayout(int orientation) {
        // Needs the video size from onVideoSizeChanged and a non-zero target size; without both it
        // leaves the texture's layout alone.
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }

        int cw = 0, ch = 0;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            cw = ((Activity) getContext()).getWindow().getDecorView().getWidth();
            ch = ((Activity) getContext()).getWindow().getDecorView().getHeight();
        } else {
            cw = containerWidth;
            ch = containerHeight;
        }

        if (cw == 0 || ch == 0) {
            return;
        }

        // The cast holds because textureView was added to a FrameLayout in initView.
        FrameLayout.LayoutParams containerLayoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();

        containerLayoutParams.gravity = Gravity.CENTER;
        switch (objectFit) {
            case 0: {
                // For a 90 or 270 degree rotation the texture's height is set to the target width
                // and its width is scaled by the video aspect, before the view rotation turns it
                // upright.
                if (Math.abs(videoRotation % 180) == 90) {
                    containerLayoutParams.height = cw;
                    containerLayoutParams.width = videoWidth * cw / videoHeight;
                } else if (videoHeight * cw > ch * videoWidth) {
                    containerLayoutParams.width = videoWidth * ch / videoHeight;
                    containerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    containerLayoutParams.width = cw;
                    containerLayoutParams.height = videoHeight * cw / videoWidth;
                }
                break;
            }
            case 1: {
                containerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                containerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            }
            // "cover" leaves the current layout params unchanged apart from the centre gravity.
            case 2: {
                break;
            }
        }

        textureView.setLayoutParams(containerLayoutParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching releases the player and stops the progress loop.
        super.onDetachedFromWindow();
        release();
    }

    public void setVideoEventListener(VideoEventListener videoEventListener) {
        this.videoEventListener = videoEventListener;
    }

    public void setDirection(int direction) {
    }

    public void setShowProgress(boolean showProgress) {
    }

    public void setEnableProgressGesture(boolean enableProgressGesture) {
    }

    public void setShowCenterPlayBtn(boolean showCenterPlayBtn) {
    }

    public void setShowLiveBtn(boolean showLiveBtn) {
    }

    public void setShowPlayBtn(boolean enablePlayBtn) {
    }

    public void setEnableDanmu(boolean enableDanmu) {
    }

    /**
     * Only stored; it takes effect on the next updateVideoLayout call, such as a video size
     * change, setObjectFit or setOrientation.
     */
    public void setContainerSize(int width, int height) {
        containerWidth = width;
        containerHeight = height;
    }

    /**
     * Removes every queued progress message, stops the player if it is running, then releases it.
     * An IllegalStateException from the player is logged instead of thrown.
     */
    public void release() {
        try {
            if (mediaPlayer != null) {
                progressHandler.removeCallbacksAndMessages(null);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                wasPlaying = false;
            }
        } catch (IllegalStateException e) {
            Logger.e(TAG, "onRemove IllegalStateException,e= " + e.getMessage());
        }

    }

    /**
     * Registers the single PlayerListener for every player event and asks for the music audio
     * stream and a screen kept on during playback.
     */
    private void setupPlayerListeners() {
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(playerListener);
        mediaPlayer.setOnErrorListener(playerListener);
        mediaPlayer.setOnBufferingUpdateListener(playerListener);
        mediaPlayer.setOnCompletionListener(playerListener);
        mediaPlayer.setOnInfoListener(playerListener);
        mediaPlayer.setOnSeekCompleteListener(playerListener);
        mediaPlayer.setOnVideoSizeChangedListener(playerListener);
    }

    private void resetPlayer() {
        // After reset the loop flag and every listener are set again, so the reused player keeps
        // the current setLoop value and these callbacks.
        mediaPlayer.reset();
        mediaPlayer.setLooping(loop);
        setupPlayerListeners();
    }

    /**
     * STATE_BUFFERING is entered at buffering end only while looping; from then on onInfo stops
     * forwarding to the controls until onCompletion or setFilePath sets it back to normal.
     */
    private static int STATE_NORMAL = 0;
    private static int STATE_BUFFERING = 1;
    private int state = STATE_NORMAL;

    private class PlayerListener implements
            ILetoMediaPlayer.OnBufferingUpdateListener,
            ILetoMediaPlayer.OnCompletionListener,
            ILetoMediaPlayer.OnErrorListener,
            ILetoMediaPlayer.OnInfoListener,
            ILetoMediaPlayer.OnPreparedListener,
            ILetoMediaPlayer.OnSeekCompleteListener,
            ILetoMediaPlayer.OnVideoSizeChangedListener {


        /**
         * 0 allows one automatic reload on error; onError sets it to 2 so the next error is
         * reported, and onPrepared sets it back to 0 after a good load.
         */
        int errorRetry = 0;

        @Override
        public void onPrepared(ILetoMediaPlayer mp) {
            errorRetry = 0;
            // Stores the length in ms; duration is -1 before the first prepare, and the percentage
            // seek mapping and progress reports use it.
            duration = (int) mp.getDuration();
            prepared = true;
            controls.onPrepared(mp);

            // Autoplay or an earlier play state starts playback right away; otherwise a play()
            // made before preparation runs now. Both wait while the page is hidden.
            if (autoplay || playing) {
                if (!pagePaused) {
                    play();
                }
            } else if (pendingPlay != null && !pagePaused) {
                pendingPlay.run();
            }
            pendingPlay = null;
            Logger.d(TAG, "onPrepared duration=" + duration + ";autoPlay="
                    + autoplay + ";isPlaying=" + playing + ";mPagePaused=" + pagePaused);

        }

        @Override
        public void onBufferingUpdate(ILetoMediaPlayer mp, int percent) {
            Logger.d(TAG, "onBufferingUpdate=" + percent);
            controls.onBufferingUpdate(mp, percent);
        }

        @Override
        public void onCompletion(ILetoMediaPlayer mp) {
            Logger.d(TAG, "onCompletion");
            // A looping player keeps the playing flag, because playback carries on.
            if (!mp.isLooping()) {
                playing = false;
            }
            controls.onCompletion(mp);
            state = STATE_NORMAL;
            if (videoEventListener != null) {
                videoEventListener.onCompletion();
            }
        }

        @Override
        public boolean onError(ILetoMediaPlayer mp, int what, int extra) {
            // on the first error, swap the URL scheme and reload once
            if (errorRetry == 0 && !TextUtils.isEmpty(filePath)) {
                Logger.d(TAG, "onError will auto reload");
                errorRetry = 2;

                // Swaps the URL between the app scheme and the fallback scheme in either
                // direction, then forces a reload. If the URL begins with neither, replaceFirst
                // finds no match and the same URL is loaded again. replaceFirst reads the scheme
                // as a regular expression.
                String schemeFrom = LetoApp.getScheme();
                String schemeTo = LetoApp.getFallbackScheme();
                String url = filePath;
                if (url.startsWith(schemeFrom)) {
                    url = url.replaceFirst(schemeFrom, schemeTo);
                } else {
                    url = url.replaceFirst(schemeTo, schemeFrom);
                }
                setFilePath(url, true);

            } else {
                Logger.d(TAG, "onError=" + what + ";" + extra);
                controls.onError(mp, what, extra);
                if (videoEventListener != null) {
                    videoEventListener.onError("error");
                }
            }
            // Returning true marks the error as handled by this listener in either branch.
            return true;
        }

        @Override
        public boolean onInfo(ILetoMediaPlayer mp, int what, int extra) {
            Logger.d(TAG, "onInfo=" + what + ";" + extra);
            if (state != STATE_BUFFERING) {
                controls.onInfo(mp, what, extra);
                Logger.d(TAG, "WAITING_STATE=" + what + ";" + extra);
            }

            switch (what) {
                case 10001: // video rotation changed

                    if (textureView != null) {
                        // The rotation is stored so the "contain" layout can swap width and height
                        // for 90 degree turns.
                        videoRotation = extra;
                        textureView.setRotation(videoRotation);
                    }

                    break;

                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    if (videoEventListener != null) {
                        videoEventListener.onBuffering();
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    // The buffering state is only entered for looping videos, which then stop
                    // forwarding onInfo to the controls.
                    if (loop && state == STATE_NORMAL) {
                        state = STATE_BUFFERING;
                    }
                    if (videoEventListener != null) {
                        videoEventListener.onPlaying();
                    }
                    break;
            }
            return false;
        }

        @Override
        public void onSeekComplete(ILetoMediaPlayer mp) {
            Logger.d(TAG, "onSeekComplete");
            controls.onSeekComplete(mp);
            // Clears the pending seek target, so progress reports go back to reading the live
            // player position.
            seekPosition = -1;
        }

        @Override
        public void onVideoSizeChanged(ILetoMediaPlayer mp, int width,
                                       int height, int sar_num, int sar_den) {
            controls.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
            videoWidth = width;
            videoHeight = height;
            // The layout depends on the video size, so it is recomputed with each new size.
            updateVideoLayout(orientation);

        }
    }

    private boolean prepared = false;

    private int duration = -1;

    /**
     * Message 1 drives a 250 ms polling loop that reports position and duration in ms to the host,
     * but only while a listener exists and the player is playing. During a seek it reports the
     * target instead. The loop always reschedules itself until pause or release removes it.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (videoEventListener != null) {
                        try {
                            if (mediaPlayer.isPlaying()) {
                                int position = (int) mediaPlayer.getCurrentPosition();
                                if (seekPosition != -1) {
                                    position = seekPosition;
                                }
                                videoEventListener.onProgress(position, duration);
                            }
                        } catch (Exception e) {
                        }
                    }
                    sendEmptyMessageDelayed(1, 250);
                    break;
            }
        }
    };

    public void replay() {
        // Forces the current path to load again even though it has not changed.
        setFilePath(filePath, true);
    }

    private String filePath;

    public void setFilePath(String filePath, boolean force) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            if (TextUtils.isEmpty(LetoApp.getScheme()) && filePath.indexOf("://") > 0) {
                LetoApp.setScheme(filePath.substring(0, filePath.indexOf("://") + 3));
            }
            if (!TextUtils.equals(this.filePath, filePath) || force) {
                // A player that already had a source is stopped, reset and given the existing
                // surface again before the new source is set; the very first load skips this.
                if (!TextUtils.isEmpty(this.filePath)) {  //更新视频
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    resetPlayer();

                    if (this.surface != null) {
                        mediaPlayer.setSurface(surface);
                    }
                }
                state = STATE_NORMAL;
                this.filePath = filePath;
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepareAsync();
                // Marks the player unprepared until onPrepared, so play() calls made meanwhile are
                // queued as pendingPlay.
                prepared = false;
                Logger.d(TAG, "setFilePath=" + filePath);
            }
        } catch (Exception e) {
            // Failures while loading are passed to onError with -1, -1, which can trigger the
            // single scheme-swap retry.
            Logger.d(TAG, "Exception errMsg=" + e.getMessage());
            if (playerListener != null) {
                playerListener.onError(mediaPlayer, -1, -1);
            }
        }
    }

    public void setShowLivePlayerBtns(boolean showLivePlayerBtns) {
        controls.setLiveMode(showLivePlayerBtns);
    }

    public void setShowDanmuBtn(boolean showDanmuBtn) {
        controls.setDanmakuVisible(showDanmuBtn);
    }

    public void setShowFullScreenBtn(boolean showFullScreenBtn) {
        controls.setFullscreenVisible(showFullScreenBtn);
    }

    public void setShowBasicControls(boolean showBasicControls) {
        controls.setControlsEnabled(showBasicControls);
    }

    public void setObjectFit(String objectFit) {
        // Unknown values keep the previous mode, but the layout is still recomputed.
        switch (objectFit) {
            case "contain": {
                this.objectFit = 0;
                break;
            }
            case "fill": {
                this.objectFit = 1;
                break;
            }
            case "cover": {
                this.objectFit = 2;
                break;
            }
        }
        updateVideoLayout(orientation);
    }

    public void setPoster(String uri) {
        controls.setPoster(uri);
    }

    private boolean danmakuListAdded;

    /**
     * Only the first non-null list is accepted; later lists are ignored, and the method returns
     * true in every case.
     */
    public boolean addDanmakuList(List<DanmakuItem> danmuList) {
        if (danmuList != null && !danmakuListAdded) {
            danmakuListAdded = true;
            for (DanmakuItem item : danmuList) {
                danmakuView.addDanmaku(new Danmaku(item.text.toString(), item.mode, item.time * 1000));
            }
        }
        return true;
    }

    /**
     * Holds the most recent play request made before preparation; onPrepared runs it only when
     * neither autoplay nor the playing flag already started playback.
     */
    Runnable pendingPlay = null;

    /**
     * Returns false only when no path is set. Otherwise playback starts now if the player is
     * prepared, or later from onPrepared.
     */
    public boolean play() {
        if (!TextUtils.isEmpty(filePath)) {
            Runnable playFunc = new Runnable() {
                @Override
                public void run() {
                    // Starts only when the flag or the player says playback is not running. The
                    // first progress message is sent here and starts the 250 ms loop.
                    if (!playing || !mediaPlayer.isPlaying()) {
                        controls.showPlayingState();
                        mediaPlayer.start();
                        Logger.d(TAG, "start");
                        progressHandler.sendEmptyMessage(1);
                        if (videoEventListener != null) {
                            videoEventListener.onPlaying();
                        }
                    }
                    playing = true;
                }
            };

            if (prepared) {
                playFunc.run();
            } else {
                pendingPlay = playFunc;
            }
            return true;
        }
        return false;
    }

    public void setAutoplay(boolean autoplay) {
        // While not playing, the big play button is shown only when autoplay is off.
        if (!playing) {
            controls.setBigPlayVisible(!autoplay);
        }

        // Only a change from off to on starts playback, and only when a path is set; setting true
        // again does nothing more.
        if (!this.autoplay && autoplay) {
            if (!TextUtils.isEmpty(filePath)) {
                play();
            }
        }
        this.autoplay = autoplay;

    }

    public void setLoop(boolean loop) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setLooping(loop);
            } catch (Exception e) {

            }
        }
        // The flag is kept so resetPlayer applies it to the player after each reload.
        this.loop = loop;
    }

    public boolean pause() {
        // Does nothing unless the flag says playing; otherwise it stops the progress loop before
        // pausing. It always returns true.
        if (playing) {
            if (videoEventListener != null) {
                videoEventListener.onPause();
            }
            progressHandler.removeMessages(1);
            mediaPlayer.pause();
            Logger.d(TAG, "pause");
            controls.showPausedState();
            playing = false;
        }
        return true;
    }

    int seekPosition = -1;

    /**
     * Takes seconds. It seeks only when the player knows its duration and the target in ms is no
     * later than it. seekPosition keeps the target until onSeekComplete, and playback restarts if
     * it was running. For example, 30 s into a 120000 ms video sets progress to 30*100000/120000 =
     * 25.
     */
    public boolean seekTo(final int time) {

        if (mediaPlayer.getDuration() > 0 && time * 1000 <= mediaPlayer.getDuration()) {

            boolean isPlaying = mediaPlayer.isPlaying();

            mediaPlayer.seekTo((long) (time * 1000));
            seekPosition = time * 1000;

            int progress = (int) (time * 100000 / mediaPlayer.getDuration());

            controls.setProgress(progress);

            if (isPlaying) {
                mediaPlayer.start();
            }
            return true;
        }

        return false;
    }

    public boolean addDanmaku(String text, int color) {
        // Live items take the -1 time instead of a position in ms, with color passed where
        // addDanmakuList passes the mode.
        danmakuView.addDanmaku(new Danmaku(text, color, -1L));
        return true;
    }


    private VideoEventListener videoEventListener = null;

    /**
     * Events sent to the host: completion, errors after the retry, play and pause, buffering
     * start, onProgress in ms every 250 ms, and actions from the controls.
     */
    public interface VideoEventListener {
        void onCompletion();

        void onError(String result);

        void onPlaying();

        void onPause();

        void onBuffering();

        void onTap();

        void onProgress(int pos, int duration);

        void onDanmuVisibilityChanged(boolean isVisible);

        void onBack();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are forwarded only to the controls; the video layout is updated
        // through setOrientation instead.
        if (controls != null) {
            controls.applyConfiguration(newConfig);
        }

    }
}
