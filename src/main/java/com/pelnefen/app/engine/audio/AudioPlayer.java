package com.pelnefen.app.engine.audio;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * One audio of the mini app (an InnerAudioContext, or the background music) over a MediaPlayer.
 * Play before the source is prepared starts it once preparation is done.
 */
public class AudioPlayer {
    public interface Listener {
        /** state: "canplay", "play", "pause", "stop", "ended", "error", "seeked". */
        void onState(AudioPlayer player, String state);
    }

    private final MediaPlayer player = new MediaPlayer();
    private String src;
    private boolean prepared;
    private boolean playWhenPrepared;
    private boolean started;
    private int bufferedPercent;
    private Listener listener;

    public AudioPlayer() {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            notifyState("canplay");
            if (playWhenPrepared) {
                play();
            }
        });
        player.setOnCompletionListener(mp -> {
            started = false;
            notifyState("ended");
        });
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            notifyState("error");
            return true;
        });
        player.setOnSeekCompleteListener(mp -> notifyState("seeked"));
        player.setOnBufferingUpdateListener((mp, percent) -> bufferedPercent = percent);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void notifyState(String state) {
        if (listener != null) {
            listener.onState(this, state);
        }
    }

    public String getSrc() {
        return src;
    }

    /** Sets the source (a URL or a local path) and prepares it. */
    public void setSrc(String src) throws IOException {
        if (src == null || src.equals(this.src)) {
            return;
        }
        player.reset();
        prepared = false;
        started = false;
        this.src = src;
        player.setDataSource(src);
        player.prepareAsync();
    }

    public void setLoop(boolean loop) {
        player.setLooping(loop);
    }

    public void setVolume(float volume) {
        player.setVolume(volume, volume);
    }

    public void play() {
        if (!prepared) {
            playWhenPrepared = true;
            return;
        }
        playWhenPrepared = false;
        player.start();
        started = true;
        notifyState("play");
    }

    public void pause() {
        playWhenPrepared = false;
        if (prepared && player.isPlaying()) {
            player.pause();
            notifyState("pause");
        }
    }

    public void stop() {
        playWhenPrepared = false;
        if (prepared && started) {
            player.pause();
            player.seekTo(0);
            started = false;
            notifyState("stop");
        }
    }

    public void seek(int msec) {
        if (prepared) {
            player.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getBufferedPercent() {
        return bufferedPercent;
    }

    public void release() {
        player.release();
        prepared = false;
        started = false;
    }

    /** The state as getMusicPlayerState reports it. */
    public MusicPlayerState getState() {
        MusicPlayerState state = new MusicPlayerState();
        state.dataUrl = src;
        state.status = src == null ? 2 : (isPlaying() ? 1 : 0);
        state.duration = getDuration() / 1000;
        state.currentPosition = getCurrentPosition() / 1000;
        state.downloadPercent = bufferedPercent;
        return state;
    }
}
