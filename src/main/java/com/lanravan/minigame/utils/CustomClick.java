package com.lanravan.minigame.utils;

/**
 * 防重复点击：两次点击间隔不足时不放行
 */
public class CustomClick {
    private static final long MIN_INTERVAL = 800;
    private static long lastClickTime;

    /** @return true 表示可以响应这次点击 */
    public static boolean onClick() {
        return !isFastClick();
    }

    /** @return true 表示与上次点击间隔过短 */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }
}
