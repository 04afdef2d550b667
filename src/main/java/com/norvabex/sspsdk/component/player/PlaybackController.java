package com.norvabex.sspsdk.component.player;

interface PlaybackController {

    void play();

    void pause();

    void seekTo(final int msec);

    void setSize(int width, int height);

    boolean setVolume(final int leftVolume, final int rightVolume);

    boolean isPrepared(int type);

}
