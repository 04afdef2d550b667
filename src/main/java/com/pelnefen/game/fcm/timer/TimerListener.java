package com.pelnefen.game.fcm.timer;

/**
 * 计时回调
 */
public interface TimerListener {
    void onTick(long interval);

    void onFinish();
}
