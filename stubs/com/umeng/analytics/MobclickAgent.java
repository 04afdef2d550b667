// Stand-in for UMeng analytics (com.umeng.analytics, not served): events are written to the log only; no statistics
// service is reached.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO, MANUAL
    }

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> data) {
        log("event " + eventId + " " + data);
    }

    public static void onProfileSignIn(String userId) {
        log("sign in " + userId);
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    private static void log(String msg) {
        if (UMConfigure.isLogEnabled()) {
            Log.d(TAG, msg);
        }
    }
}
