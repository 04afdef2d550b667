/*
 * Initialises Umeng analytics once per process with multi-process event tracking and automatic
 * page collection, and forwards named events with string attributes to MobclickAgent.
 */
package com.pelnefen.game.statistics.umeng;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class UMengManager {
    private static final String TAG = UMengManager.class.getSimpleName();

    public static void init(Context context) {
        // Errors from configuration are swallowed, so the page-collection mode below is still
        // applied.
        try {
            if (!UMConfigure.getInitStatus()) {
                UMConfigure.init(context.getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, null);
            }
            UMConfigure.setProcessEvent(true);// 多进程埋点统计
        } catch (Exception e) {
        }
        // 自动采集页面统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public static void sentEvent(Context context, String eventID, Map<String, String> data) {
        MobclickAgent.onEvent(context, eventID, data);
        Log.i(TAG, "report event: " + eventID);
    }
}
