package com.galrenex.leto.game.base.http;

import android.content.Context;
import android.text.TextUtils;

import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.ToastUtil;
import com.kymjs.rxvolley.client.HttpCallback;

/**
 * An RxVolley callback for the game centre's (Yike) server: reads the answer envelope and hands its data, decoded
 * into the bean the subclass handles, to {@link #onDataSuccess}. Failures are toasted unless setShowTs(false).
 */
public abstract class YikeHttpCallback extends HttpCallback {
    private static final String TAG = "YikeHttpCallback";
    protected Context mContext;
    private boolean mShowTs = true;

    public YikeHttpCallback(Context context) {
        mContext = context;
    }

    public void setShowTs(boolean showToast) {
        mShowTs = showToast;
    }

    public abstract void onDataSuccess(Object data);

    public void onFailure(String code, String msg) {
        LetoTrace.w(TAG, "request failed: " + code + " " + msg);
        if (mShowTs && mContext != null && !TextUtils.isEmpty(msg)) {
            ToastUtil.show(mContext, msg);
        }
    }

    @Override
    public void onSuccess(String t) {
        ResponseDecoder.deliver(t, this, YikeHttpCallback.class, null, new ResponseDecoder.Sink() {
            @Override
            public void data(Object data) {
                onDataSuccess(data);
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
