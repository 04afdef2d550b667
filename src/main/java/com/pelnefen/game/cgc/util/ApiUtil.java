/*
 * Sends the game center's HTTP GET requests through RxVolley with caching turned off. Each request
 * bean is serialized with Gson and attached to the URL. Most are expanded into query parameters by
 * JsonUtil.getMapParams, while user info is URL-encoded whole as the data parameter.
 * createOrGetUserInfo first requests user info with type 2 and falls back to type 1 on failure.
 * requestUserInfo wraps the caller's callback so that successful data is stored through
 * LetoCGC.setMyInfo before being forwarded.
 */
package com.pelnefen.game.cgc.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.AppTokenBean;
import com.pelnefen.game.cgc.bean.TokenRequest;
import com.pelnefen.game.cgc.bean.UserInfoBean2;
import com.pelnefen.game.cgc.bean.UserInfoRequest;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.JsonUtil;
import com.galrenex.leto.game.base.utils.MResource;

public class ApiUtil {

    /**
     * 请求cgc游戏列表
     */
    public static void requestCGCData(Context context, HttpCallbackDecode callback) {
        TokenRequest tokenRequest = new TokenRequest();
        tokenRequest.setApp_id(BaseAppUtil.getChannelID(context));
        tokenRequest.setDevice(null);
        tokenRequest.setTimestamp(0L);
        String json = new Gson().toJson(tokenRequest);
        String params = JsonUtil.getMapParams(json);
        String callUrl = SdkApi.getCompetitiveGameCenterData() + "?" + params;
        new RxVolley.Builder()
                .shouldCache(false)
                .url(callUrl)
                .callback(callback)
                .doTask();
    }

    /**
     * 请求cgc游戏列表版本
     */
    public static void requestCGCDataVersion(Context context, HttpCallbackDecode callback) {
        AppTokenBean app = new AppTokenBean();
        // Integer.parseInt throws NumberFormatException if the channel id is not a decimal
        // integer, before any request is sent.
        app.setApp_id(Integer.parseInt(BaseAppUtil.getChannelID(context)));
        String json = new Gson().toJson(app);
        String params = JsonUtil.getMapParams(json);
        String callUrl = SdkApi.getCompetitiveGameCenterVersion() + "?" + params;
        new RxVolley.Builder()
                .shouldCache(false)
                .url(callUrl)
                .callback(callback)
                .doTask();
    }

    public static void createOrGetUserInfo(Context context, HttpCallbackDecode callback){
        // Failures of the type 2 request land in onFailure below and trigger the type 1 request
        // with the caller's callback. This includes an empty response, which the delegate in
        // requestUserInfo turns into error 500.
        requestUserInfo(context, 2,
                new HttpCallbackDecode<UserInfoBean2>(context, null) {
                    @Override
                    public void onDataSuccess(UserInfoBean2 data) {
                        handleUserInfo(data);
                    }

                    @Override
                    public void onFailure(String errorno, String strMsg) {
                        requestUserInfo(context, 1,  callback);
                    }

                    // Success calls the caller's onDataSuccess and onFinish here. This outer
                    // callback does not override onFinish, so the finish forwarded from the type 2
                    // request stops at it and never reaches the caller.
                    public void handleUserInfo(UserInfoBean2 data){
                        if (callback != null) {
                            callback.onDataSuccess(data);
                            callback.onFinish();
                        }
                    }
                });

    }

    /**
     * 获取用户信息，并保存在CGC
     */
    private static void requestUserInfo(Context context, int type, HttpCallbackDecode callback) {

        UserInfoRequest data = new UserInfoRequest(context);
        data.setMobile(LetoCGC.getMgcUserId());
        data.setType(type);
        String json = new Gson().toJson(data);
        // The whole JSON is URL-encoded into a single data parameter instead of being split into
        // query parameters.
        String url = SdkApi.getYikeUserInfo() + "?data=" + android.net.Uri.encode(json);
        Log.d("CGC", "requestUserInfo: " + url);

        HttpCallbackDecode delegate = new HttpCallbackDecode<UserInfoBean2>(context, null) {
            @Override
            public void onDataSuccess(UserInfoBean2 data) {
                handleUserInfo(data);
            }

            public void handleUserInfo(UserInfoBean2 data){
                // A response without data is reported as failure code 500 with a localized
                // message, so callers need not check for null.
                if (data != null){
                    LetoCGC.setMyInfo(data);
                    callback.onDataSuccess(data);
                }
                else {
                    callback.onFailure("500", context.getString(MResource.getIdByName(context, "R.string.leto_cgc_get_user_info_failed")));
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                callback.onFailure(errorNo, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callback.onFinish();
            }
        };
        new RxVolley.Builder()
                .shouldCache(false)
                .url(url)
                .callback(delegate)
                .doTask();
    }
}
