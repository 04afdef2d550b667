package com.galrenex.leto.game.base.mgc.util;

import android.content.Context;

import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.http.SdkConstant;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.mgc.bean.AddCoinResultBean;
import com.galrenex.leto.game.base.mgc.bean.GameTaskResultBean;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.google.gson.JsonObject;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.List;

/**
 * Calls of the platform's reward (MGC) server.
 */
public class MGCApiUtil {
    static final String ADD_COIN_PATH = "/api/v1/inspire/user/add_coin";
    static final String DAILY_TASK_PATH = "/api/v1/inspire/user/daily_task";

    /**
     * Adds coins to the current user's platform account. The server answers the coins added, or the code
     * LetoError.MGC_COIN_LIMIT when the day's limit is reached.
     *
     * @param source  what the coins are for (the reward screens' codes 100..123, as in MintageRequest)
     * @param extraId the id that goes with the source (a log, task, item or request id; 0 when none)
     */
    public static void addCoin(Context context, String gameId, int coin, String extra, int source, int extraId,
                               HttpCallbackDecode<AddCoinResultBean> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("mobile", LoginManager.getUserId(context));
        body.addProperty("app_id", BaseAppUtil.getChannelID(context));
        body.addProperty("game_id", gameId == null ? "" : gameId);
        body.addProperty("coin", coin);
        body.addProperty("extra", extra == null ? "" : extra);
        body.addProperty("source", source);
        body.addProperty("extra_id", extraId);
        HttpParams params = new HttpParams();
        params.putJsonParams(body.toString());
        RxVolley.post(SdkApi.resolve(SdkConstant.FIXED_BASE_URL + ADD_COIN_PATH), params, callback);
    }

    /**
     * The current user's daily tasks of a game, each with its progress and state (to do, claimable, claimed); the
     * coins of a task are claimed through addCoin with the daily-task source and the task's id.
     */
    public static void getDailyTasks(Context context, String gameId, HttpCallbackDecode<List<GameTaskResultBean>> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("mobile", LoginManager.getUserId(context));
        body.addProperty("app_id", BaseAppUtil.getChannelID(context));
        body.addProperty("game_id", gameId == null ? "" : gameId);
        HttpParams params = new HttpParams();
        params.putJsonParams(body.toString());
        RxVolley.post(SdkApi.resolve(SdkConstant.FIXED_BASE_URL + DAILY_TASK_PATH), params, callback);
    }
}
