/*
 * Sends a JSON body to a url through OkHttpUtil.postMgcData and turns the reply into BaseCallback
 * calls. Success is judged by the code field inside the response JSON, read by JsonUtils.getCode,
 * not by the HTTP status. request parses a successful body into the caller's class; requestCode
 * reports only the code. Failure codes follow one scheme: 0 for a transport failure, -1 for a
 * missing body, otherwise the body's own code.
 */
package com.pelnefen.sandbox.cpl.network;

import android.text.TextUtils;

import com.pelnefen.sandbox.cpl.util.JsonUtils;
import com.galrenex.leto.game.base.utils.OkHttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MyOkHttpUtils {

    public static void request(final String url, String json, final BaseCallback callback, final Class clazz) {
        OkHttpUtil.postMgcData(url, json, new Callback() {
            public void onFailure(Call call, IOException e) {
                if (callback == null) return;
                // Every transport error maps to the same timeout-and-retry message with code 0,
                // whatever the exception was.
                callback.getDataFail("网络连接超时，请重试", 0);
            }

            public void onResponse(Call call, Response response)
                    throws IOException {
                if (callback == null) return;
                if (response != null && response.body() != null) {
                    // The body can be read only once, so the text is kept and reused for both the
                    // code and the message.
                    String result = response.body().string();
                    // A body that cannot be parsed, or has no integer code, gives
                    // Integer.MIN_VALUE and lands in the failure branch with an empty message.
                    final int code = JsonUtils.getCode(result);
                    if (code == 200) {
                        try {
                            // fromJson returns null on a parse error or while
                            // SandboxGuard.isBlocked() is true, and that null is still passed to
                            // getDataSuccess.
                            Object obj = JsonUtils.fromJson(result, clazz);
                            callback.getDataSuccess(obj);
                        } catch (IllegalStateException e) {
                            callback.getDataFail(e.getMessage(), -1);
                        }
                    } else {
                        String msg = JsonUtils.getMessage(result);
                        callback.getDataFail(msg, code);
                    }
                } else {
                    callback.getDataFail("response is null", -1);
                }

            }
        });
    }

    public static void requestCode(final String url, String json, final BaseCallback callback) {
        OkHttpUtil.postMgcData(url, json, new Callback() {
            public void onFailure(Call call, IOException e) {
                if (callback == null) return;
                callback.getDataFail("网络连接超时，请重试", 0);
            }

            public void onResponse(Call call, Response response)
                    throws IOException {
                if (callback == null) return;
                if (response != null && response.body() != null) {
                    String result = response.body().string();
                    final int code = JsonUtils.getCode(result);
                    if (code == 200) {
                        try {
                            if (callback != null) {
                                // Success carries the boxed code, which is 200 here, instead of a
                                // parsed object.
                                callback.getDataSuccess(code);
                            }
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    } else if (TextUtils.isEmpty(result)) {
                        if (callback != null) {
                            callback.getDataFail("response is null", code);
                        }
                    } else if (callback != null) {
                        String msg = JsonUtils.getMessage(result);
                        callback.getDataFail(msg, code);
                    }
                } else {
                    callback.getDataFail("response is null", -1);
                }

            }
        });
    }
}
