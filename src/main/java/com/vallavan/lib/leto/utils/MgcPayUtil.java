package com.vallavan.lib.leto.utils;

import android.content.Context;

import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.google.gson.JsonObject;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;

/**
 * Calls of the platform's pay server.
 */
public class MgcPayUtil {
    static final String QUERY_ORDER_PATH = "pay/query_order";

    /**
     * Asks whether an order is paid; the answer (a QueryOrderResultBean) comes only for a paid order,
     * otherwise the callback's onFailure is called.
     */
    public static void queryOrder(Context context, boolean showLoading, String orderId, HttpCallbackDecode callback) {
        JsonObject body = new JsonObject();
        body.addProperty("order_id", orderId);
        body.addProperty("mobile", LoginManager.getUserId(context));
        body.addProperty("app_id", BaseAppUtil.getChannelID(context));
        HttpParams params = new HttpParams();
        params.putJsonParams(body.toString());
        RxVolley.post(SdkApi.getRequestUrl() + QUERY_ORDER_PATH, params, callback);
    }
}
