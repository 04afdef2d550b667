package com.pelnefen.app.extui.me.sean.live4danmaku.core.timer;

/**
 * The clock danmaku are timed against, in milliseconds (the video position).
 */
public interface Timepiece {
    long getCurrentTime();
}
