package com.pelnefen.app.engine.helper;

import android.app.Activity;

/**
 * Follows whether the container activity is in front (between its resume and pause).
 */
public class ActivityHelper {
    private final Activity activity;
    private boolean resumed = true;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onPause() {
        resumed = false;
    }

    public void onResume() {
        resumed = true;
    }

    public boolean isResumed() {
        return resumed && !activity.isFinishing();
    }
}
