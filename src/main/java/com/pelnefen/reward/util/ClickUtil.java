package com.pelnefen.reward.util;

import android.content.Context;
import android.os.SystemClock;

/**
 * 点击节流与尺寸换算。
 */
public class ClickUtil {
    /** 两次有效点击的最短间隔。 */
    public static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /** 这次点击是否放行：离上次放行的点击已过 MIN_CLICK_INTERVAL 时为 true（连点只放行第一次）。 */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /** 同 isFastClick：这次点击是否放行。 */
    public static boolean isClickAllowed() {
        return isFastClick();
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }
}
