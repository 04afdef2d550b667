package com.norvabex.sspsdk.component.player;

import com.norvabex.sspsdk.ssp.listener.AdCallback;
import com.norvabex.sspsdk.ssp.model.AdInfo2;

/**
 * What a playback widget may ask of the player (PlayerImpl): its ad and callback, its state and
 * position, and play, pause, resume, stop.
 */
public interface PlayerController {
    AdCallback getSource();

    AdInfo2 getMaterial();

    int getStartTime();

    int getEndTime();

    void togglePlayback();

    void resume();

    void pause();

    void setVolume(float left, float right);

    void stop();

    boolean isIdle();

    boolean isLoading();

    boolean isBuffering();

    boolean isBufferingPaused();

    boolean isPlaying();

    boolean isPaused();

    boolean isPlayingTrial();

    boolean isTrialPaused();

    boolean isEnded();

    boolean isStateLocked();

    int getCurrentPosition();

    int getPlayedPosition();

    void release();

    AdCallback getAdCallback();

    AdInfo2 getAdInfo();

    /** The video's length, in milliseconds. */
    int getDuration();

    int getSkipTime();

    boolean isBufferingPlaying();

    boolean isCompleted();

    boolean isPrepared();

    void start();

    void play();

    void restart();

    void close();

    boolean shouldRestoreOnFocus();
}
