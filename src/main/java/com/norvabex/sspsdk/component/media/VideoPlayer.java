/*
 * Wraps an Android MediaPlayer with two state values: playState, what the player is doing now, and
 * targetState, what the caller last asked for. Calls made before preparation ends, such as start
 * or seekTo, only record the target. The prepared callback then applies it, seeking first if a
 * position is pending and playing when the seek completes. open wires up internal listeners that
 * update state and forward events to the owner's listeners. It retries once after a
 * released-surface error by resetting the player and preparing again. release frees the
 * MediaPlayer, and the next open creates a new one.
 */
package com.norvabex.sspsdk.component.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.norvabex.sspsdk.util.Logger;

import java.io.IOException;

final class VideoPlayer {
    /**
     * Codes shared by playState and targetState. VideoView compares getTargetState with 3, the
     * code for playing.
     */
    private static final int STATUS_ERROR = -1;
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_PREPARING = 1;
    private static final int STATUS_PREPARED = 2;
    private static final int STATUS_PLAYING = 3;
    private static final int STATUS_PAUSED = 4;
    private static final int STATUS_COMPLETED = 5;
    private static final int STATUS_SEEKING = 6;
    private static final String TAG = "iad_splash_manager";
    private MediaPlayer mediaPlayer;
    private Uri sourceUri;
    private MediaPlayer.OnCompletionListener completionListener;
    private int videoHeight;
    private boolean ready;
    private boolean prepared;
    private boolean bufferReady;
    private int bufferPercent;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private int videoWidth;
    private VideoSizeListener sizeListener;
    private Context context;
    private int playState = STATUS_IDLE;
    private int targetState = STATUS_IDLE;
    /**
     * -1 means no seek is pending. seekTo stores a position here when the player is not ready yet.
     */
    private int seekPosition = -1;
    private final MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
            VideoPlayer.this.bufferPercent = percent;
        }
    };
    /**
     * Both states move to completed before the owner's listener is told.
     */
    private final MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public final void onCompletion(MediaPlayer mediaPlayer) {
            VideoPlayer.this.playState = STATUS_COMPLETED;
            VideoPlayer.this.targetState = STATUS_COMPLETED;
            if (VideoPlayer.this.completionListener != null) {
                VideoPlayer.this.completionListener.onCompletion(mediaPlayer);
            }
        }
    };
    /**
     * The size listener runs before the requested target is applied and before the owner's
     * prepared listener.
     */
    private final MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public final void onPrepared(MediaPlayer mediaPlayer) {
            VideoPlayer.this.playState = STATUS_PREPARED;
            VideoPlayer.this.prepared = true;
            VideoPlayer.this.ready = true;
            VideoPlayer.this.bufferReady = true;
            VideoPlayer.this.videoWidth = mediaPlayer.getVideoWidth();
            VideoPlayer.this.videoHeight = mediaPlayer.getVideoHeight();
            if (VideoPlayer.this.sizeListener != null) {
                VideoPlayer.this.sizeListener.onSizeChanged(VideoPlayer.this.videoWidth, VideoPlayer.this.videoHeight);
            }
            // Example: calling seekTo(3000) before preparation sets targetState to seeking and
            // seekPosition to 3000. Here seekTo(3000) runs and the target becomes playing, so
            // onSeekComplete starts playback.
            if (VideoPlayer.this.targetState == STATUS_SEEKING && VideoPlayer.this.seekPosition >= 0) {
                VideoPlayer.this.seekTo(VideoPlayer.this.seekPosition);
                VideoPlayer.this.targetState = STATUS_PLAYING;
            } else if (VideoPlayer.this.targetState == STATUS_PLAYING) {
                VideoPlayer.this.start();
            }
            if (VideoPlayer.this.preparedListener != null) {
                VideoPlayer.this.preparedListener.onPrepared(mediaPlayer);
            }
        }
    };
    /**
     * Playback resumes only when playing was requested, so a seek made while paused stays paused.
     */
    private final MediaPlayer.OnSeekCompleteListener internalSeekListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public final void onSeekComplete(MediaPlayer mediaPlayer) {
            if (VideoPlayer.this.targetState == STATUS_PLAYING) {
                VideoPlayer.this.start();
                VideoPlayer.this.targetState = STATUS_PLAYING;
            }
        }
    };
    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call the
     * completion listener.
     */
    private final MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            VideoPlayer.this.playState = STATUS_ERROR;
            VideoPlayer.this.targetState = STATUS_ERROR;
            if (VideoPlayer.this.errorListener != null) {
                VideoPlayer.this.errorListener.onError(mediaPlayer, what, extra);
            }
            return true;
        }
    };
    /**
     * The size is read from the player itself rather than from the callback arguments.
     */
    private final MediaPlayer.OnVideoSizeChangedListener internalSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
            VideoPlayer.this.videoWidth = mediaPlayer.getVideoWidth();
            VideoPlayer.this.videoHeight = mediaPlayer.getVideoHeight();
            if (VideoPlayer.this.sizeListener != null) {
                VideoPlayer.this.sizeListener.onSizeChanged(VideoPlayer.this.videoWidth, VideoPlayer.this.videoHeight);
            }
        }
    };

    interface VideoSizeListener {
        void onSizeChanged(int width, int height);
    }

    /**
     * Must run before open, because non-http sources are set through this context.
     */
    public final void init(Context context) {
        this.context = context;
        this.playState = STATUS_IDLE;
        this.targetState = STATUS_IDLE;
    }

    final void setSizeListener(VideoSizeListener listener) {
        this.sizeListener = listener;
    }

    final void setErrorListener(android.media.MediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    final void setPreparedListener(android.media.MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    /**
     * Does nothing when no player exists. Resetting the states to idle lets a later open build and
     * prepare a fresh player.
     */
    public final void release() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.playState = STATUS_IDLE;
            this.targetState = STATUS_IDLE;
        }
    }

    /**
     * The source is replaced before the preparing check, so a call made during preparation returns
     * early but keeps the new URI for a later reopen.
     */
    final void open(Uri uri, SurfaceHolder surfaceHolder) {
        this.sourceUri = uri;
        if (surfaceHolder == null) {
            String holderInfo = "surfaceHolder:" + surfaceHolder;
        }
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
        }
        if (this.playState == STATUS_PREPARING) {
            return;
        }
        try {
            this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingUpdateListener);
            this.mediaPlayer.setOnCompletionListener(this.internalCompletionListener);
            this.mediaPlayer.setOnErrorListener(this.internalErrorListener);
            this.mediaPlayer.setOnPreparedListener(this.internalPreparedListener);
            this.mediaPlayer.setOnSeekCompleteListener(this.internalSeekListener);
            this.mediaPlayer.setOnVideoSizeChangedListener(this.internalSizeListener);
            if (this.sourceUri.toString().startsWith("http")) {
                this.mediaPlayer.setDataSource(this.sourceUri.toString());
            } else {
                this.mediaPlayer.setDataSource(this.context, this.sourceUri);
            }
            // With no holder, preparation goes ahead without a display, and setDisplay attaches
            // one later.
            if (surfaceHolder != null) {
                this.mediaPlayer.setDisplay(surfaceHolder);
            }
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.prepareAsync();
            // Set only after prepareAsync returns, so a throwing call leaves the state to the
            // catch blocks.
            this.playState = STATUS_PREPARING;
        } catch (IOException ioe) {
            Logger.error(TAG, "IamgeMaxAdVideoView on open video IOException error");
            // Only the IOException path reaches the owner's error listener, reported as
            // MEDIA_ERROR_IO. The other failures just set the error state.
            this.internalErrorListener.onError(this.mediaPlayer, MediaPlayer.MEDIA_ERROR_IO, MediaPlayer.MEDIA_ERROR_IO);
            this.playState = STATUS_ERROR;
        } catch (IllegalStateException ise) {
            Logger.error(TAG, "IamgeMaxAdVideoView on open video IllegalStateException error");
            this.playState = STATUS_ERROR;
        } catch (IllegalArgumentException iae) {
            Logger.error(TAG, "IamgeMaxAdVideoView on open video IllegalArgumentException error");
            // A released surface is retried once after resetting the player
            if ("The surface has been released".equals(iae.getMessage())) {
                if (this.mediaPlayer == null) {
                    this.playState = STATUS_ERROR;
                } else {
                    try {
                        this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingUpdateListener);
                        this.mediaPlayer.setOnCompletionListener(this.internalCompletionListener);
                        this.mediaPlayer.setOnErrorListener(this.internalErrorListener);
                        this.mediaPlayer.setOnSeekCompleteListener(this.internalSeekListener);
                        this.mediaPlayer.setOnPreparedListener(this.internalPreparedListener);
                        this.mediaPlayer.setOnVideoSizeChangedListener(this.internalSizeListener);
                        // reset returns the player to idle, which setDataSource needs after an
                        // earlier source was set. The retry prepares without attaching a display.
                        this.mediaPlayer.reset();
                        this.mediaPlayer.setDataSource(this.context, this.sourceUri);
                        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        this.mediaPlayer.prepareAsync();
                        this.playState = STATUS_PREPARING;
                    } catch (IOException ioe) {
                        Logger.error(TAG, "IamgeMaxAdVideoView on reopen video IOException");
                        this.playState = STATUS_ERROR;
                    } catch (IllegalStateException ise) {
                        Logger.error(TAG, "IamgeMaxAdVideoView on reopen video IllegalStateException");
                        this.playState = STATUS_ERROR;
                    } catch (IllegalArgumentException retryException) {
                        Logger.error(TAG, "IamgeMaxAdVideoView on reopen video IllegalArgumentException");
                        this.playState = STATUS_ERROR;
                    }
                }
            } else {
                this.playState = STATUS_ERROR;
            }
        } catch (NullPointerException npe) {
            Logger.error(TAG, "IamgeMaxAdVideoView have null point ");
            this.playState = STATUS_ERROR;
        }
    }

    final int getVideoWidth() {
        return this.videoWidth;
    }

    final int getVideoHeight() {
        return this.videoHeight;
    }

    /**
     * Sets both channels to zero. Before the first open there is no player, and nothing happens.
     */
    final void mute() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(0.0f, 0.0f);
        }
    }

    /**
     * The target is always recorded, so a start before preparation is applied in onPrepared.
     * SEEKING counts as a playback state, so start plays right away during a seek.
     */
    final void start() {
        if (isInPlaybackState()) {
            this.mediaPlayer.start();
            this.playState = STATUS_PLAYING;
        }
        this.targetState = STATUS_PLAYING;
    }

    /**
     * The player is paused only if it is actually playing. Setting the target to paused stops
     * onPrepared from starting playback on its own.
     */
    final void pause() {
        if (isInPlaybackState() && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.playState = STATUS_PAUSED;
        }
        this.targetState = STATUS_PAUSED;
    }

    /**
     * When the player is ready, it seeks at once and leaves the target unchanged. Otherwise the
     * position waits for onPrepared.
     */
    final void seekTo(int msec) {
        if (isInPlaybackState()) {
            this.mediaPlayer.seekTo(msec);
            this.playState = STATUS_SEEKING;
            return;
        }
        this.seekPosition = msec;
        this.targetState = STATUS_SEEKING;
    }

    /**
     * A valid surface is attached directly. With no player or no valid surface, and no playback
     * under way, the player is reopened with this holder instead.
     */
    final void setDisplay(SurfaceHolder surfaceHolder) {
        if (this.mediaPlayer != null && surfaceHolder != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            this.mediaPlayer.setDisplay(surfaceHolder);
        } else if (!isInPlaybackState()) {
            this.open(sourceUri, surfaceHolder);
        }
    }

    /**
     * Detaching both the display and the surface means the player keeps no reference to a surface
     * being destroyed.
     */
    final void clearDisplay() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setDisplay(null);
            this.mediaPlayer.setSurface(null);
        }
    }

    final int getPlayState() {
        return this.playState;
    }

    final int getTargetState() {
        return this.targetState;
    }

    /**
     * PREPARED, PLAYING, PAUSED, COMPLETED and SEEKING count as playback states, where MediaPlayer
     * calls are allowed.
     */
    private boolean isInPlaybackState() {
        return this.mediaPlayer != null && this.playState != STATUS_ERROR && this.playState != STATUS_IDLE && this.playState != STATUS_PREPARING;
    }
}
