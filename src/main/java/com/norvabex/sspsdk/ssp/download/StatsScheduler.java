/*
 * Starts the background stats work once per process on SdkConfig2's default looper. start queues
 * three messages: message 1 after StatsManager's delay, message 2 after 8179 ms, and message 3 at
 * once. It also registers DebugClipboardChecker with the given context. Message 1 creates
 * DownloadManager2 and starts StatsManager once SdkSettings.customMade is null or its alist()
 * returns true; otherwise it re-posts itself after the same delay. Message 2 sends a DAU stat, and
 * message 3 sets the Logger level from LogControllerProvider.
 */
package com.norvabex.sspsdk.ssp.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norvabex.sspsdk.ssp.SdkSettings;
import com.norvabex.sspsdk.ssp.provider.LogControllerProvider;
import com.norvabex.sspsdk.ssp.tracking.AdSessionManager;
import com.norvabex.sspsdk.ssp.tracking.StatEventType;
import com.norvabex.sspsdk.ssp.trueview.SafeHandler;
import com.norvabex.sspsdk.stats.StatsManager;
import com.norvabex.sspsdk.thread.SdkConfig2;
import com.norvabex.sspsdk.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * App统计
 *
 */
public final class StatsScheduler {

    /**
     * compareAndSet lets only the first start call schedule messages and register the clipboard
     * checker; later calls do nothing.
     */
    private static final AtomicBoolean started = new AtomicBoolean(false);
    private static final SafeHandler.Callback2 messageCallback = new SafeHandler.Callback2() {
        @Override
        public final void onMessage(Message message) {
            switch (message.what) {
                case 1:
                    if (SdkSettings.customMade == null || SdkSettings.customMade.alist()) {
                        DownloadManager2.getInstance();
                        StatsManager.getInstance().start();
                    } else {
                        // This retry repeats with no limit until the condition holds.
                        handler.sendEmptyMessageDelayed(1, StatsManager.getInstance().getDelay());
                    }
                    break;
                case 2:
                    AdSessionManager.getInstance();
                    AdSessionManager.sendStat(StatEventType.ST_SSP_DAU_INFO);
                    break;
                case 3:
                    LogControllerProvider.checkLoggable(new LogControllerProvider.Callback2() {
                        @Override
                        public final void onResult(boolean loggable) {
                            // A loggable result selects level 1; otherwise level 3 is used.
                            Logger.setLevel(loggable ? 1 : 3);
                        }
                    });
                    break;
            }
        }
    };
    /**
     * Static initializers run in order, so messageCallback is built first. It reads handler only
     * when a message arrives, and by then handler has been assigned.
     */
    private static final Handler handler = new SafeHandler(SdkConfig2.getDefaultLooper(), messageCallback);

    public static void start(Context context) {
        if (started.compareAndSet(false, true)) {
            handler.sendEmptyMessageDelayed(1, StatsManager.getInstance().getDelay());
            handler.sendEmptyMessageDelayed(2, 8179);

            DebugClipboardChecker.getInstance().register(context);
            handler.sendEmptyMessage(3);
        }
    }

}
