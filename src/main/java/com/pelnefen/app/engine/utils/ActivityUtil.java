package com.pelnefen.app.engine.utils;

import android.app.Activity;

/**
 * Small activity helpers of the engine.
 */
public class ActivityUtil {

    /** Finishes the activity unless it is already going away. */
    public static void finish(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
