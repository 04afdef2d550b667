/*
 * Wraps RxVolley so that every request first checks connectivity, then builds a POST or GET with a
 * chosen content type, cache flag and retry policy. Helpers that take an HttpCallback hand the raw
 * reply to the caller. jsonPost, getNoCache and jsonGetNoCache instead wrap a NetWorkListener in
 * CallbackUtil, which unwraps the server's JSON envelope according to the codeId ranges set in
 * HttpApi. The class has no fields, so no state is shared between calls.
 */
package com.lanravan.minigame.network;

import android.content.Context;

import com.lanravan.minigame.config.EventMessage;
import com.lanravan.minigame.utils.JsonUtilComm;
import com.lanravan.minigame.utils.LogUtils;
import com.lanravan.minigame.utils.NetWorkUtils;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.StringUtils;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.http.DefaultRetryPolicy;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RXvolley网络请求框架
 *
 */

public class RxVolleyCache {

    /**
     * json格式post请求，带缓存
     *
     * @param url
     * @param params
     * @param callback
     */
    public static void jsonPostCache(String url, HttpParams params, HttpCallback callback) {
        // When offline, the method returns after the toast without calling the callback, so the
        // caller gets neither success nor failure.
        if (!checkNetWork()) {
            return;
        }
        // Any exception while building or queuing the request is swallowed by the empty catch,
        // again without calling the callback.
        try {
            new RxVolley.Builder().url(url)
                    .params(params)
                    .contentType(RxVolley.ContentType.JSON)
                    .httpMethod(RxVolley.Method.POST)
                    .shouldCache(true)
                    .callback(callback)
                    .doTask();
        } catch (Exception e) {
        }
    }

    /**
     * json格式post请求，结果交给NetWorkListener
     *
     * @param url
     * @param codeId
     * @param params
     * @param context
     * @param listener
     */
    public static void jsonPost(String url, int codeId, HttpParams params, Context context, NetWorkListener listener) {

        if (!checkNetWork()) {
            return;
        }
        try {
            LogUtils.e("接口：" + url + "?" + params.getJsonParams());
            // DefaultRetryPolicy takes (timeout in ms, retry count, backoff multiplier), giving a
            // 15-second timeout and one retry. Unlike jsonPostCache, this request sets no
            // shouldCache flag.
            new RxVolley.Builder().url(url)
                    .params(params)
                    .contentType(RxVolley.ContentType.JSON)
                    .httpMethod(RxVolley.Method.POST)
                    .retryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1.0f))
                    .callback(new CallbackUtil<>(context, codeId, listener))
                    .doTask();
        } catch (Exception e) {
        }
    }

    /**
     * post请求，带缓存
     *
     * @param url
     * @param params
     * @param callback
     */
    public static void postCache(String url, HttpParams params, HttpCallback callback) {
        if (!checkNetWork()) {
            return;
        }
        try {
            // Same as jsonPostCache, but without forcing the JSON content type on the request.
            new RxVolley.Builder().url(url)
                    .params(params)
                    .httpMethod(RxVolley.Method.POST)
                    .shouldCache(true)
                    .callback(callback)
                    .doTask();
        } catch (Exception e) {
        }
    }


    /**
     * Cached JSON POST with a longer 30-second timeout and one retry; the raw callback gets the
     * reply.
     */
    public static void jsonPostRetry(String url, HttpParams params, HttpCallback callback) {
        if (!checkNetWork()) {
            return;
        }
        try {
            new RxVolley.Builder().url(url)
                    .params(params)
                    .contentType(RxVolley.ContentType.JSON)
                    .httpMethod(RxVolley.Method.POST)
                    .shouldCache(true)
                    .retryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f))
                    .callback(callback)
                    .doTask();
        } catch (Exception e) {
        }
    }

    /**
     * json格式post请求，不缓存，失败重试
     *
     * @param url
     * @param params
     * @param callback
     */
    public static void jsonPostNoCacheRetry(String url, HttpParams params, HttpCallback callback) {

        if (!checkNetWork()) {
            return;
        }
        try {
            new RxVolley.Builder().url(url)
                    .params(params)
                    .contentType(RxVolley.ContentType.JSON)
                    .httpMethod(RxVolley.Method.POST)
                    .retryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1.0f))
                    .callback(callback)
                    .doTask();
        } catch (Exception e) {
        }
    }

    /*
    post请求，失败重试
     */
    public static void post(String url, HttpParams params, HttpCallback callback) {
        if (!checkNetWork()) {
            return;
        }
        try {
            // Non-JSON POST with the 15-second, one-retry policy and no cache flag.
            new RxVolley.Builder().url(url)
                    .params(params)
                    .httpMethod(RxVolley.Method.POST)
                    .retryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1.0f))
                    .callback(callback)
                    .doTask();
        } catch (Exception e) {
        }
    }
    /**
     * GET with a JSON content type whose reply is routed through CallbackUtil by codeId;
     * cacheTime(0) gives the response a zero cache lifetime.
     */
    public static void getNoCache(String url, int codeId,  HttpParams params, Context context, NetWorkListener listener){
        if (!checkNetWork()) {
            return;
        }
        try {
            LogUtils.e("接口："+url+"?"+params.getJsonParams());
            new RxVolley.Builder().url(url)
                    .params(params)
                    .contentType(RxVolley.ContentType.JSON)
                    .httpMethod(RxVolley.Method.GET)
                    .retryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1.0f))
                    .callback(new CallbackUtil<>(context,codeId, listener))
                    .cacheTime(0)
                    .doTask();
        } catch (Exception e) {
        }
    }


    /**
     * Builds the same request as getNoCache, step for step.
     */
    public static void jsonGetNoCache(String url, int codeId,  HttpParams params, Context context, NetWorkListener listener){
        if (!checkNetWork()) {
            return;
        }
        try {
            LogUtils.e("接口："+url+"?"+params.getJsonParams());
            new RxVolley.Builder().url(url)
                    .params(params)
                    .contentType(RxVolley.ContentType.JSON)
                    .httpMethod(RxVolley.Method.GET)
                    .retryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1.0f))
                    .callback(new CallbackUtil<>(context,codeId, listener))
                    .cacheTime(0)
                    .doTask();
        } catch (Exception e) {
        }
    }


    /**
     * Adapts RxVolley's HttpCallback to NetWorkListener. onSuccess picks one of three reply
     * formats by codeId and calls onSucceed or onFail, except that results -100 and 9004 post an
     * EventBus message and call neither. onFailure forwards transport errors to onError.
     */
    public static class CallbackUtil<E> extends HttpCallback {
        private Context activity;
        private NetWorkListener listener;
        private int codeId;

        public CallbackUtil(Context activity, int codeId, NetWorkListener listener) {
            this.activity = activity;
            this.listener = listener;
            this.codeId = codeId;
        }

        //成功处理
        @Override
        public void onSuccess(String t) {
            LogUtils.e("接口返回数据:" + t);
            //如果请求的不是json格式，返回处理
            try {
                // isJson only rejects an empty body. Whether the body is real JSON is left to the
                // parsing below, whose JSONException ends in the catch.
                if (isJson(t)) {
                    // Mall IDs (200000–299999) use the result/message/data envelope and are also
                    // screened with JsonUtilComm.isJson before parsing.
                    if (codeId >= 200000 && codeId < 300000) {
                        if (JsonUtilComm.isJson(t)) {
                            //返回查看物流
                            if (codeId == HttpApi.GET_LOGISTICS_ID) {
                                listener.onSucceed(t, codeId);
                            } else {
                                JSONObject jsonObject = new JSONObject(t);
                                //返回字段
                                String result = jsonObject.optString("result");
                                String msg = jsonObject.optString("message");
                                // optString gives an empty string for a missing key, so a body
                                // without result falls to the last else and is reported through
                                // onFail. For example, {"result":"01","data":{...}} passes the
                                // data text on.
                                if (result.equals("01")) {

                                    String data = jsonObject.getString("data");
                                    listener.onSucceed(data, codeId);

                                } else {
                                    if (result.equals("02")) {
                                        listener.onFail(codeId, msg);
                                    } else {
                                        // Results -100 and 9004 post EventMessage instances
                                        // (out_logon_event, update_token_event) for subscribers to
                                        // handle. The listener is not called, so the caller gets
                                        // no reply for this request.
                                        if (result.equals("-100")) {
                                            EventMessage event = new EventMessage();
                                            event.setMessage("out_logon_event");
                                            EventBus.getDefault().post(event);
                                        } else {
                                            if (result.equals("9004")) {
                                                EventMessage event = new EventMessage();
                                                event.setMessage("update_token_event");
                                                EventBus.getDefault().post(event);
                                            } else {
                                                listener.onFail(codeId, msg);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            listener.onFail(codeId, "数据解析失败");
                        }
                    } else if (codeId == 999999 || codeId == 888888 || codeId >= 333330 && codeId <= 400000){
                        //返回字段

                        JSONObject jsonObject = new JSONObject(t);
                        // The condition reads as 999999, or 888888, or 333330 to 400000, since &&
                        // binds tighter than ||. Here code 200 means success, and the error text
                        // comes from msg, not message.
                        int code = jsonObject.optInt("code");
                        String message = jsonObject.optString("msg");
                        if (code==200){
                            // getString throws when data is absent, so a 200 reply without data
                            // ends up with the parse-failure message.
                            String data = jsonObject.getString("data");
                            listener.onSucceed(data, codeId);
                        }else {
                            listener.onFail(codeId, message);
                        }
                    }  else {
                    /*
                    非积分商城接口请求
                     */
                        //返回字段
                        JSONObject jsonObject = new JSONObject(t);
                        // In the general format, code 1 means success. optInt gives 0 for a
                        // missing code, so such a reply goes to onFail.
                        int code = jsonObject.optInt("code");
                        String message = jsonObject.optString("message");
                        String path = jsonObject.optString("path");
                        // data is read before code is checked, so a failure reply that omits data
                        // raises JSONException and reports 数据解析失败 instead of the server's message.
                        String data = jsonObject.getString("data");
                        if (code == 1) {
                            listener.onSucceed(data, codeId);
                        } else {
                            listener.onFail(codeId, message);
                        }
                    }

                } else {
                    listener.onFail(codeId, "数据解析失败");
                }
            } catch (JSONException e) {
                // Parse errors from every branch end here and reach the listener as onFail with a
                // fixed text.
                e.printStackTrace();
                listener.onFail(codeId, "数据解析失败");
            }
        }

        //失败处理
        @Override
        public void onFailure(int errorNo, String strMsg, String rspHeaders) {
            // errorNo becomes statusCode, and the response headers string is passed as strRsn.
            listener.onError(codeId, errorNo, strMsg, rspHeaders);
        }


        /**
         * Describe: 判断返回数据是否非空
         *
         * @param body 数据内容
         * @return 非空返回true
         */
        public boolean isJson(String body) {
            if (StringUtils.isEmpty(body))
                return false;
            return true;
        }
    }


    /**
     * Describe:检查网络 是否可用
     *
     * @return
     */
    private static Boolean checkNetWork() {
        // Shows the toast and returns false, so each helper returns before building a request.
        if (!NetWorkUtils.isNetWorkAvailable()) {
            ToastUtil.showToast("未检测到网络连接");
            return false;
        }
        return true;
    }

}
