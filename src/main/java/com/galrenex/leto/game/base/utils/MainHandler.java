package com.galrenex.leto.game.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler of the main (UI) thread.
 */
public class MainHandler extends Handler {
    private static volatile MainHandler sInstance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        if (sInstance == null) {
            synchronized (MainHandler.class) {
                if (sInstance == null) {
                    sInstance = new MainHandler();
                }
            }
        }
        return sInstance;
    }

    /** Runs the task at once when called on the main thread, else posts it there. */
    public static void runOnUIThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            getInstance().post(r);
        }
    }

    public static void runOnUIThread(Runnable r, int delayMs) {
        getInstance().postDelayed(r, delayMs);
    }
}
