package com.pelnefen.app.engine.manager;

import android.app.Activity;

import com.pelnefen.app.engine.AppEngineContext;

/**
 * The container activity of the running mini app.
 */
public class ActivityManager2 {
    private final Activity activity;
    private final AppEngineContext engine;

    public ActivityManager2(Activity activity, AppEngineContext engine) {
        this.activity = activity;
        this.engine = engine;
    }

    public Activity getActivity() {
        return activity;
    }
}
