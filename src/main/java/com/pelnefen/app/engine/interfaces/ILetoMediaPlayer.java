package com.pelnefen.app.engine.interfaces;

import android.view.Surface;

import java.io.IOException;

/**
 * A media player the engine's video and live players drive; the player plug-ins (loaded by name
 * in LetoApp) implement it. Times are in milliseconds.
 */
public interface ILetoMediaPlayer {

    void setDataSource(String path) throws IOException;

    void prepareAsync() throws IllegalStateException;

    void start() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void reset();

    void release();

    void seekTo(long msec) throws IllegalStateException;

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    void setSurface(Surface surface);

    void setVolume(float leftVolume, float rightVolume);

    boolean isMuted();

    void setLooping(boolean looping);

    boolean isLooping();

    void setAudioStreamType(int streamType);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    interface OnPreparedListener {
        void onPrepared(ILetoMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(ILetoMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(ILetoMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(ILetoMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(ILetoMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(ILetoMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(ILetoMediaPlayer mp, int what, int extra);
    }
}
