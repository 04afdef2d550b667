/*
 * Polls a view on a Handler and reports when it crosses a visible-area threshold. start stores the
 * callback and posts checkRunnable, which reposts itself every intervalMs until stop removes it or
 * the view or listener is missing. The first check always reports the current state; later checks
 * report only changes, tracked in visible and firstCheck. Checks and callbacks run on the looper
 * that SdkConfig2.getEmptyViewLooper returns.
 */
package com.norvabex.sspsdk.util;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.norvabex.sspsdk.thread.SdkConfig2;

/**
 * 控件可见性监听器
 *
 */
public final class VisibilityMonitor {
    private VisibilityCallback listener;        // 回调
    private Handler handler;

    private float visibleRatio;                 // 可见比
    private long intervalMs;                     // 检查间隔
    private View view;
    private boolean firstCheck = true;
    private boolean visible = false;            // 是否可见(出现或隐藏)

    /**
     * 构造
     *
     * @param view 被监听的控件
     */
    public VisibilityMonitor(View view) {
        super();
        // Every post from this monitor goes through this Handler, so stop can remove the pending
        // check.
        this.handler = new Handler(SdkConfig2.getEmptyViewLooper());
        this.view = view;

        visibleRatio = 0.5F;                    // 可见比
        intervalMs = 200;                       // 检查间隔
    }

    /**
     * 开始监听
     *
     * @param listener 可见性回调
     */
    public final void start(VisibilityCallback listener) {
        this.listener = listener;
        intervalMs = intervalMs >= 0 ? intervalMs : 300;
        scheduleCheck();
    }

    /**
     * 停止监听.
     */
    public final void stop() {
        // Resetting to hidden while firstCheck stays false means that, after a restart, only a
        // view that is now visible produces a report.
        visible = false;
        handler.removeCallbacks(checkRunnable);
    }

    private void notifyVisibility(boolean visible) {
        if (visible) {
            listener.onVisible();
        } else {
            listener.onHidden();
        }
    }

    private void scheduleCheck() {
        handler.postDelayed(checkRunnable, intervalMs);
    }

    /**
     * 检查view.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public final void run() {
            // A null view or listener ends polling instead of rescheduling.
            if (null == view || listener == null) {
                stop();

                return;
            }

            boolean nowVisible = isVisible(view);
            // The first run reports whatever it finds, even hidden, so the listener always
            // receives an initial state.
            if (firstCheck) {
                firstCheck = false;
                visible = nowVisible;
                notifyVisibility(nowVisible);
            } else if (visible != nowVisible) {
                visible = nowVisible;

                notifyVisibility(nowVisible);
            }

            // Each run posts the next one, so polling continues until stop removes the pending
            // post.
            scheduleCheck();
        }
    };

    /**
     * 判断可见.
     *
     * @param view 控件
     * @return 可见面积是否达到可见比
     */
    private boolean isVisible(View view) {
        boolean visible = false;
        // A view counts only if it is VISIBLE, attached to a parent and, from API 11, has alpha
        // above 0.9.
        if (view != null && view.getVisibility() == View.VISIBLE
                && view.getParent() != null
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || view.getAlpha() > 0.9F)
        ) {
            Rect clip = new Rect();
            // getGlobalVisibleRect returns false when no part of the view is on screen, which
            // leaves the result false.
            if (view.getGlobalVisibleRect(clip)) {
                double visibleArea = clip.width() * clip.height();
                double totalArea = view.getWidth() * view.getHeight();
                // The ratio is capped at 1 and falls back to 0.5 when it is not positive. For
                // example, a 100x200 view clipped to 100x120 shows 12000 of 20000 pixels, which is
                // at least half, so it counts as visible.
                double ratio = visibleRatio > 0 ? Math.min(1, visibleRatio) : Math.min(1.0, 0.5);
                visible = visibleArea >= totalArea * ratio;
            }
        }
        return visible;
    }


    /**
     * 可见性回调.
     */
    public interface VisibilityCallback {
        /**
         * 可见回调.
         */
        void onVisible();

        /**
         * 隐藏回调.
         */
        void onHidden();
    }

}
