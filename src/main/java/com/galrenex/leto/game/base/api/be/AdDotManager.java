package com.galrenex.leto.game.base.api.be;

import android.content.Context;
import android.text.TextUtils;

import com.galrenex.leto.game.base.sdk.LetoAdInfo;
import com.galrenex.leto.game.base.statistic.ReportSender;
import com.galrenex.leto.game.base.utils.BaseAppUtil;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Callback;

/**
 * Ad tracking: ad events (AdReportEvent codes) with the ad's info, the sandbox ad box's steps (the sandbox
 * process calls these by reflection, by name), and GETs of the tracking urls an ad carries.
 */
public class AdDotManager {

    public static void reportAdTrace(Context context, LetoAdInfo info, int event, int adType, String appId) {
        JSONObject o = new JSONObject();
        try {
            o.put("event", event);
            o.put("ad_type", adType);
            o.put("app_id", appId == null ? "" : appId);
            o.put("channel_id", BaseAppUtil.getChannelID(context));
            if (info != null) {
                o.put("platform", info.getAdPlatform());
                o.put("platform_id", info.getAdPlatformId());
                o.put("pos_id", info.getAdPlaceId());
                o.put("ecpm", info.getEcpm());
                o.put("request_tag", info.getRequestTag());
                o.put("video_play_end", info.isVideoPlayEnd());
            }
        } catch (JSONException ignored) {
        }
        ReportSender.post("ad/trace", o.toString(), null);
    }

    /** GETs a tracking url (exposure or click); the callback may be null. */
    public static void showDot(String url, Callback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ReportSender.get(url, callback);
    }

    public static void reportSandboxAdBoxStartRequest(Context context, int adType, String gameId, String gamePkg) {
        reportSandboxAdBox(context, "start_request", adType, "", gameId, gamePkg);
    }

    public static void reportSandboxAdBoxRequestError(Context context, int adType, String msg, String gameId, String gamePkg) {
        reportSandboxAdBox(context, "request_error", adType, msg, gameId, gamePkg);
    }

    public static void reportSandboxAdBoxLoadingUIFinished(Context context, int adType, String msg, String gameId, String gamePkg) {
        reportSandboxAdBox(context, "loading_ui_finished", adType, msg, gameId, gamePkg);
    }

    public static void reportSandboxAdBoxLoadingUIPaused(Context context, int adType, String msg, String gameId, String gamePkg) {
        reportSandboxAdBox(context, "loading_ui_paused", adType, msg, gameId, gamePkg);
    }

    public static void reportSandboxAdBoxLoadingUIResumed(Context context, int adType, String msg, String gameId, String gamePkg) {
        reportSandboxAdBox(context, "loading_ui_resumed", adType, msg, gameId, gamePkg);
    }

    public static void reportSandboxAdBoxCallbackVideoFailed(Context context, int adType, String msg, String gameId, String gamePkg) {
        reportSandboxAdBox(context, "callback_video_failed", adType, msg, gameId, gamePkg);
    }

    public static void reportSandboxAdBoxCallbackVideoClosed(Context context, int adType, String msg, String gameId, String gamePkg) {
        reportSandboxAdBox(context, "callback_video_closed", adType, msg, gameId, gamePkg);
    }

    public static void reportSandboxAdBoxCallbackFullVideoFailed(Context context, int adType, String msg, String gameId, String gamePkg) {
        reportSandboxAdBox(context, "callback_full_video_failed", adType, msg, gameId, gamePkg);
    }

    public static void reportSandboxAdBoxCallbackFullVideoClosed(Context context, int adType, String msg, String gameId, String gamePkg) {
        reportSandboxAdBox(context, "callback_full_video_closed", adType, msg, gameId, gamePkg);
    }

    public static void reportSandboxAdBoxCallbackError(Context context, int adType, String msg, String gameId, String gamePkg) {
        reportSandboxAdBox(context, "callback_error", adType, msg, gameId, gamePkg);
    }

    private static void reportSandboxAdBox(Context context, String step, int adType, String msg, String gameId, String gamePkg) {
        JSONObject o = new JSONObject();
        try {
            o.put("step", step);
            o.put("ad_type", adType);
            o.put("msg", msg == null ? "" : msg);
            o.put("game_id", gameId == null ? "" : gameId);
            o.put("game_pkg", gamePkg == null ? "" : gamePkg);
            o.put("channel_id", BaseAppUtil.getChannelID(context));
        } catch (JSONException ignored) {
        }
        ReportSender.post("ad/sandbox_box", o.toString(), null);
    }
}
