/*
 * Gathers endpoint URLs for the reward features, each built by adding a path to
 * SdkConstant.BASE_URL plus "/api/v1/". Two helpers use them: one logs and returns the account
 * sync URL, and the other posts a user request bean as JSON through OkHttpUtil.postMgcEncodeData.
 */
package com.pelnefen.reward.util;

import android.content.Context;

import com.google.gson.Gson;
import com.galrenex.leto.game.base.http.OkHttpCallbackDecode;
import com.galrenex.leto.game.base.http.SdkConstant;
import com.galrenex.leto.game.base.mgc.bean.BaseUserRequestBean;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.OkHttpUtil;

public class RewardApiUtil {
    private static final String TAG = "RewardApiUtil";

    private static final String MGC_BASE_URL = SdkConstant.BASE_URL + "/api/v1/";
    /**
     * The three URLs ending in "?" let callers add query parameters directly after them.
     */
    public static final String MGC_URL_DAZHUANPAN = MGC_BASE_URL + "inspire/zhuanpan?";
    public static final String MGC_URL_GUAGUACARD = MGC_BASE_URL + "inspire/guaguaka/index?";
    public static final String MGC_URL_DATI = MGC_BASE_URL + "inspire/dati/index?";
    public static final String URL_IDIOM_EXTRA_REWARD = MGC_BASE_URL + "inspire/chengyu/reward_list";
    public static final String MGC_URL_IDIOM_GAME  = MGC_BASE_URL + "inspire/chengyu/qalist";

    public static final int HTTP_ALLOW = 1;

    public static final String URL_FRAG_DOUBLE = MGC_BASE_URL + "jsp/endouble";
    public static final String URL_SYNC_ACCOUNT = MGC_BASE_URL + "inspire/user/synuser";
    public static final String URL_OPEN_RED_PACKET_CONFIG = MGC_BASE_URL + "inspire/chaihongbao";
    public static final String URL_CHAT_CONFIG = MGC_BASE_URL + "";

    /**
     * Logs the URL through LetoTrace each time before returning it.
     */
    public static final String getSyncAccout() {
        LetoTrace.d(TAG, "url = " + URL_SYNC_ACCOUNT);
        return URL_SYNC_ACCOUNT;
    }

    /**
     * Builds the request bean from context and sends it to URL_CHAT_CONFIG. The method returns
     * nothing, so any response reaches the caller only through decode.
     */
    public static void getUserChatStatus(Context context, OkHttpCallbackDecode decode) {
        BaseUserRequestBean bean = new BaseUserRequestBean(context);
        OkHttpUtil.postMgcEncodeData(URL_CHAT_CONFIG, new Gson().toJson(bean), decode);
    }

}
