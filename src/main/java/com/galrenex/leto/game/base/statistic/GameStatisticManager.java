package com.galrenex.leto.game.base.statistic;

import android.content.Context;

import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.utils.BaseAppUtil;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Callback;

/**
 * Statistics of the reward modules (benefit log) and of the launcher (game log), sent to the server.
 */
public class GameStatisticManager {

    /** Logs a reward-module event (event = StatisticEvent ordinal) with the coins and the module ("m_qa", "task" ...). */
    public static void statisticBenefitLog(Context context, String appId, int event, int coin, int coinMultiple, int type,
                                           int position, String module, int taskId) {
        JSONObject o = base(context, appId, event);
        try {
            o.put("coin", coin);
            o.put("coin_multiple", coinMultiple);
            o.put("type", type);
            o.put("position", position);
            o.put("module", module == null ? "" : module);
            o.put("task_id", taskId);
        } catch (JSONException ignored) {
        }
        ReportSender.post("statistic/benefit", o.toString(), null);
    }

    /**
     * Logs a launcher or game event (event = StatisticEvent ordinal) with its result text (e.g. an AdInfo as
     * JSON) and score. Only the app, the event, the client key, the result and the score are sent.
     */
    public static void statisticGameLog(Context context, String appId, int event, int p4, int p5, String clientKey,
                                        int p7, int p8, String p9, int p10, String p11, String result, boolean p13,
                                        int p14, int p15, int p16, int p17, int p18, int p19, int p20, String p21,
                                        int score, Callback callback) {
        JSONObject o = base(context, appId, event);
        try {
            o.put("client_key", clientKey == null ? "" : clientKey);
            o.put("result", result == null ? "" : result);
            o.put("score", score);
        } catch (JSONException ignored) {
        }
        ReportSender.post("statistic/game_log", o.toString(), callback);
    }

    private static JSONObject base(Context context, String appId, int event) {
        JSONObject o = new JSONObject();
        try {
            o.put("app_id", appId == null || appId.isEmpty() ? BaseAppUtil.getChannelID(context) : appId);
            o.put("channel_id", BaseAppUtil.getChannelID(context));
            o.put("user_id", LoginManager.getUserId(context));
            o.put("event", event);
            o.put("time", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
        return o;
    }
}
