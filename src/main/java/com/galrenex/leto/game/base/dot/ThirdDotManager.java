package com.galrenex.leto.game.base.dot;

import android.app.Activity;
import android.content.Context;

import com.galrenex.leto.game.base.trace.LetoTrace;

/**
 * Page statistics to third parties (UMeng): a page's resume and pause. UMeng is optional, so it is reached by name.
 */
public class ThirdDotManager {
    private static final String UMENG_AGENT = "com.umeng.analytics.MobclickAgent";

    public static void sendUMengOnResume(Activity activity) {
        callUMeng("onResume", activity);
    }

    public static void sendUMengOnPause(Activity activity) {
        callUMeng("onPause", activity);
    }

    private static void callUMeng(String method, Activity activity) {
        try {
            Class.forName(UMENG_AGENT).getMethod(method, Context.class).invoke(null, activity);
        } catch (Throwable e) {
            LetoTrace.d("ThirdDotManager", "umeng " + method + " not sent: " + e);
        }
    }
}
