package com.pelnefen.app.engine.audio;

/**
 * The state of the background music: status 0 paused, 1 playing, 2 nothing to play; times in
 * seconds.
 */
public class MusicPlayerState {
    public int status;
    public String dataUrl;
    public int duration;
    public int currentPosition;
    public int downloadPercent;
}
