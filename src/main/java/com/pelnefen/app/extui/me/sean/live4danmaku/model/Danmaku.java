package com.pelnefen.app.extui.me.sean.live4danmaku.model;

/**
 * One comment flying over the video: its text, colour, and the clock time (ms) at which it
 * appears; -1 means as soon as it is added.
 */
public class Danmaku {
    public final String text;
    public final int color;
    public final long time;

    public Danmaku(String text, int color, long time) {
        this.text = text;
        this.color = color;
        this.time = time;
    }
}
