/*
 * Lazily starts one HandlerThread per getter and returns its Looper, giving callers dedicated
 * background loops for player callbacks, the empty view and default work. Nothing here quits these
 * threads, so each stays alive once created.
 */
package com.norvabex.sspsdk.thread;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * 懒创建的 HandlerThread Looper
 */
public final class SdkConfig2 {

    private static final String EMPTY_VIEW = "ssp_emptyView";
    private static HandlerThread defaultThread;
    private static HandlerThread playerCallbackThread;
    private static HandlerThread emptyViewThread;

    /**
     * Gets player callback looper.
     *
     * @return the player callback looper
     */
    public static Looper getPlayerCallbackLooper() {
        if (playerCallbackThread == null) {
            playerCallbackThread = new HandlerThread("ssp_player_callback");
            playerCallbackThread.start();
        }
        // getLooper blocks until the started thread has prepared its looper, so the caller gets a
        // usable looper.
        return playerCallbackThread.getLooper();
    }

    public static Looper getEmptyViewLooper() {
        if (emptyViewThread == null) {
            emptyViewThread = new HandlerThread(EMPTY_VIEW);
            emptyViewThread.start();
        }
        return emptyViewThread.getLooper();
    }


    public static Looper getDefaultLooper() {
        if (defaultThread == null) {
            defaultThread = new HandlerThread("");
            defaultThread.start();
        }
        return defaultThread.getLooper();
    }
}
