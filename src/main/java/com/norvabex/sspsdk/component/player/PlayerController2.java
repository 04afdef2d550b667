package com.norvabex.sspsdk.component.player;

import android.content.Context;

/**
 * The true view's playback widget: no controls of its own; the layout starts, pauses, resumes and
 * mutes the video through it, and playback starts only once start() was asked for.
 */
public final class PlayerController2 extends BasePlayerView {

    private boolean started;
    private int playState;

    public PlayerController2(Context context) {
        super(context);
    }

    /** Ready for a new video: not started. */
    public void init() {
        started = false;
        playState = 0;
    }

    public void start() {
        started = true;
        if (playerController != null) {
            playerController.start();
        }
    }

    public void pause() {
        if (playerController != null) {
            playerController.pause();
        }
    }

    public void resume() {
        if (playerController != null && started) {
            playerController.resume();
        }
    }

    public void muteAudio() {
        if (playerController != null) {
            playerController.setVolume(0f, 0f);
        }
    }

    public void unmuteAudio() {
        if (playerController != null) {
            playerController.setVolume(1f, 1f);
        }
    }

    /** A tap on the video pauses it while it plays and plays it on otherwise. */
    public void handlePlayerClick() {
        if (playerController == null) {
            return;
        }
        if (playerController.isPlaying()) {
            playerController.pause();
        } else {
            start();
        }
    }

    @Override
    protected void onStateChanged(int playState) {
        this.playState = playState;
    }

    @Override
    protected void onSizeChanged(int width, int height) {
    }

    @Override
    protected void onProgressUpdate(int currentPos, int duration, int bufferedTime) {
    }

    @Override
    protected void onPlayerPause() {
    }

    @Override
    protected void onPlayerRelease() {
        playState = 0;
    }

    @Override
    public boolean isPlaying() {
        return started && playState != 4;
    }
}
