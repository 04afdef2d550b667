package com.lanravan.minigame.utils;

import android.view.View;

/**
 * 过滤快速重复点击的点击监听
 */
public abstract class CustomClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 800;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            onSingleClick();
        }
    }

    protected abstract void onSingleClick();
}
