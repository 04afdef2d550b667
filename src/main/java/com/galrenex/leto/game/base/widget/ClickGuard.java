package com.galrenex.leto.game.base.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * Keeps a button from acting twice on a quick double tap.
 */
public class ClickGuard {
    /** Clicks this soon after the last accepted one are dropped. */
    public static final long GUARD_MS = 800;

    public static abstract class GuardedOnClickListener implements View.OnClickListener {
        private long lastClick = -GUARD_MS;

        @Override
        public final void onClick(View v) {
            long now = SystemClock.elapsedRealtime();
            if (now - lastClick < GUARD_MS) return;
            lastClick = now;
            onClicked();
        }

        /** @return whether the click was handled */
        public abstract boolean onClicked();
    }
}
