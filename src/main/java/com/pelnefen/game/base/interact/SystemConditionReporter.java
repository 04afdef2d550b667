package com.pelnefen.game.base.interact;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.galrenex.leto.game.base.statistic.ReportSender;
import com.galrenex.leto.game.base.utils.BaseAppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports to the platform's statistics whether the device can run the games well (UIUtil.checkSystemCondition:
 * 0 it can, 2 Android older than 6.0, 3 less than 2 GB memory), with the facts that decided it.
 */
public class SystemConditionReporter {
    public static void report(Context context, int errorType) {
        JSONObject o = new JSONObject();
        try {
            o.put("channel_id", BaseAppUtil.getChannelID(context));
            o.put("error_type", errorType);
            o.put("os_version", Build.VERSION.SDK_INT);
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(info);
                o.put("total_mem", info.totalMem);
            }
        } catch (JSONException ignored) {
        }
        ReportSender.post("statistic/system_condition", o.toString(), null);
    }
}
