package com.galrenex.leto.game.base.http;

import android.content.Context;

import com.galrenex.leto.game.base.trace.LetoTrace;
import com.kymjs.rxvolley.client.HttpCallback;


/**
 * An RxVolley callback that reads the platform's answer envelope and hands its data, decoded into T, to
 * {@link #onDataSuccess}; a failed request or an answer with another code goes to {@link #onFailure(String, String)}.
 * The platform answers in plain JSON; the auth key is kept for requests that carry one.
 */
public abstract class HttpCallbackDecode<T> extends HttpCallback {
    private static final String TAG = "HttpCallbackDecode";
    protected Context mContext;
    protected String mAuthKey;

    public HttpCallbackDecode(Context context, String authKey) {
        mContext = context;
        mAuthKey = authKey;
    }

    public abstract void onDataSuccess(T data);

    public void onFailure(String code, String msg) {
        LetoTrace.w(TAG, "request failed: " + code + " " + msg);
    }

    @Override
    public void onSuccess(String t) {
        ResponseDecoder.deliver(t, this, HttpCallbackDecode.class, null, new ResponseDecoder.Sink() {
            @Override
            public void data(Object data) {
                //noinspection unchecked
                onDataSuccess((T) data);
            }

            @Override
            public void failure(String code, String msg) {
                onFailure(code, msg);
            }
        });
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        onFailure(String.valueOf(errorNo), strMsg);
    }
}
