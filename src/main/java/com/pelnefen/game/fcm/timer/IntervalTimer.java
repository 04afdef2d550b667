/*
 * Counts time in fixed steps on an Android Handler: start() queues tickTask, each run adds
 * interval to elapsed and either reposts itself or stops and calls the listener's onFinish, and
 * stop() sets the flag and drops queued runs. The caller assigns listener and calls start() and
 * stop() itself.
 */
package com.pelnefen.game.fcm.timer;

import android.os.Handler;

/**
 * 实时计时
 */
public class IntervalTimer {
    public long totalDuration;
    public long interval;
    public boolean stopped = false;
    public Handler handler;
    public TimerListener listener;
    public long startTime = 0;
    public long elapsed = 0;

    public IntervalTimer(long totalDuration, long interval) {
        this.totalDuration = totalDuration;
        this.interval = interval;
        handler = new Handler();
    }

    /**
     * 计时器开始计时函数,需要手动调用
     */
    public void start() {
        stopped = false;
        if (handler != null) {
            handler.postDelayed(tickTask, interval);
        }
    }

    /**
     * 计时器结束函数,需要手动调用,在合适的地方结束计时Timer,例如OnPause()里
     */
    public void stop() {
        stopped = true;
        if (handler != null) {
            handler.removeCallbacks(tickTask);
        }
    }

    public Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            if (!stopped) {
                elapsed += interval;
                // Finishing needs elapsed strictly above totalDuration. With 3000 and 1000, the
                // runs at 1000, 2000 and 3000 tick and repost, and the fourth run at 4000 ticks
                // and also finishes.
                if (elapsed > totalDuration) {
                    stopped = true;
                    if (listener != null) {
                        listener.onTick(interval);
                        listener.onFinish();
                    }

                } else {
                    if (listener != null) {
                        listener.onTick(interval);
                    }
                    handler.postDelayed(tickTask, interval);
                }
            }
        }
    };
}
