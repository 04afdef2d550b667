/*
 * Builds flat string maps for mini app tracking events and writes each one to Logger under the tag
 * "Tracker" as JSON; nothing else is done with them. The launch helpers read the appid,
 * start_mode, start_time, start_from, session_id and session_pause extras from the launching
 * Intent. They store these under fixed keys, such as extend_attr2 for the session id and
 * extend_attr3 for session_pause.
 */
package com.pelnefen.app.engine;

import android.content.Intent;

import com.pelnefen.app.engine.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventLogger {
    public static final String EVENT_MINAPP_GETINFO = "b_minapp_getinfo";
    public static final String EVENT_MINAPP_PARSE = "b_minapp_parse";
    public static final String EVENT_MINAPP_DOWNLOAD = "b_minapp_download";
    public static final String EVENT_MINAPP_LOAD_FIRST_PAGE = "b_minapp_load_first_page";
    public static final String EVENT_MINAPP_LAUNCH = "b_minapp_launch";
    public static final String EVENT_MINAPP_LAUNCH_LEAVE = "b_minapp_launch_leave";
    public static final String EVENT_MINAPP_EXCEPTION = "b_minapp_exception";

    /**
     * A null map is logged as "{}".
     */
    public static void onEvent(String eventName, Map<String, String> eventData) {
        Logger.info("Tracker", "event:%s, data:%s", eventName,
                (eventData == null) ? "{}" : new JSONObject(eventData).toString());
    }

    /**
     * start_mode is parsed to an int, giving -1 when the extra is missing or not a number, since
     * Integer.parseInt throws for null or non-numeric text. Status is fixed at 0 for a start.
     */
    public static void onLaunchStartEvent(Intent intent) {
        String appId = intent.getStringExtra("appid");
        String mode = intent.getStringExtra("start_mode");
        String startFrom = intent.getStringExtra("start_from");
        String sessionId = intent.getStringExtra("session_id");

        int launchMode = -1;
        try {
            launchMode = Integer.parseInt(mode);
        } catch (Exception e) {
            // 不存在的值
        }

        Map<String, String> data = new HashMap<String, String>();
        data.put("app_id", appId);
        data.put("status", String.valueOf(0));
        data.put("mode", String.valueOf(launchMode));
        data.put("start_from", startFrom);
        data.put("extend_attr2", sessionId);

        onEvent(EVENT_MINAPP_LAUNCH, data);
    }

    /**
     * Logs the end of a launch under the same event name as onLaunchStartEvent; the two are told
     * apart by status and duration. duration is now minus start_time, set to -1 when it falls
     * outside 0 to 30000 ms. A start 1200 ms ago gives 1200 and one 45 s ago gives -1. A missing
     * start_time leaves ts at -1, so the difference is far above 30000 and also gives -1.
     */
    public static void onLaunchEndEvent(Intent intent, int status, String errMsg) {
        String appId = intent.getStringExtra("appid");
        String mode = intent.getStringExtra("start_mode");
        String launchTs = intent.getStringExtra("start_time");
        String startFrom = intent.getStringExtra("start_from");
        String sessionId = intent.getStringExtra("session_id");
        String sessionPause = intent.getStringExtra("session_pause");

        int launchMode = -1;
        try {
            launchMode = Integer.parseInt(mode);
        } catch (Exception e) {
            // 不存在的值
        }

        long ts = -1l;
        try {
            ts = Long.parseLong(launchTs);
        } catch (Exception e) {
            // 不存在的值
        }
        long duration = System.currentTimeMillis() - ts;
        if (duration > 30000 || duration < 0) {
            duration = -1;
        }

        Map<String, String> data = new HashMap<String, String>();
        data.put("app_id", appId);
        data.put("status", String.valueOf(status));
        data.put("mode", String.valueOf(launchMode));
        data.put("duration", String.valueOf(duration));
        data.put("start_from", startFrom);
        data.put("extend_attr2", sessionId);
        data.put("extend_attr3", sessionPause);
        data.put("extend_attr4", errMsg);

        onEvent(EVENT_MINAPP_LAUNCH, data);
    }

    /**
     * Same mode and duration rules as onLaunchEndEvent, but logged as EVENT_MINAPP_LAUNCH_LEAVE
     * without status or session_pause.
     */
    public static void onLaunchLeaveEvent(Intent intent) {
        String appId = intent.getStringExtra("appid");
        String mode = intent.getStringExtra("start_mode");
        String launchTs = intent.getStringExtra("start_time");
        String startFrom = intent.getStringExtra("start_from");
        String sessionId = intent.getStringExtra("session_id");

        int launchMode = -1;
        try {
            launchMode = Integer.parseInt(mode);
        } catch (Exception e) {
            // 不存在的值
        }

        long ts = -1l;
        try {
            ts = Long.parseLong(launchTs);
        } catch (Exception e) {
            // 不存在的值
        }
        long duration = System.currentTimeMillis() - ts;
        if (duration > 30000 || duration < 0) {
            duration = -1;
        }

        Map<String, String> data = new HashMap<String, String>();
        data.put("app_id", appId);
        data.put("mode", String.valueOf(launchMode));
        data.put("duration", String.valueOf(duration));
        data.put("start_from", startFrom);
        data.put("extend_attr2", sessionId);

        onEvent(EVENT_MINAPP_LAUNCH_LEAVE, data);
    }

    /**
     * Carries only the message; callers such as AppActivityManager pass a fixed description rather
     * than the exception text.
     */
    public static void onExceptionEvent(String errMsg) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("err_msg", errMsg);

        onEvent(EVENT_MINAPP_EXCEPTION, data);
    }
}
