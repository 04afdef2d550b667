package com.galrenex.leto.game.base.http;

import android.content.Context;

import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.MainHandler;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An okhttp callback that reads the platform's answer envelope and hands its data, decoded into T, to
 * {@link #onDataSuccess}; a failed request or an answer with another code goes to {@link #onFailure(String, String)}.
 * Both run on the main thread.
 */
public abstract class OkHttpCallbackDecode<T> implements Callback {
    private static final String TAG = "OkHttpCallbackDecode";
    private final Type mType;

    public OkHttpCallbackDecode() {
        this(null, null);
    }

    public OkHttpCallbackDecode(Type type) {
        this(null, type);
    }

    public OkHttpCallbackDecode(Context context, Type type) {
        mType = type;
    }

    public abstract void onDataSuccess(T data);

    public void onFailure(String code, String msg) {
        LetoTrace.w(TAG, "request failed: " + code + " " + msg);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        deliverFailure("-1", e == null ? "network error" : e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        String text = body == null ? "" : body.string();
        if (!response.isSuccessful()) {
            deliverFailure(String.valueOf(response.code()), text);
            return;
        }
        ResponseDecoder.deliver(text, this, OkHttpCallbackDecode.class, mType, new ResponseDecoder.Sink() {
            @Override
            public void data(final Object data) {
                MainHandler.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        //noinspection unchecked
                        onDataSuccess((T) data);
                    }
                });
            }

            @Override
            public void failure(String code, String msg) {
                deliverFailure(code, msg);
            }
        });
    }

    private void deliverFailure(final String code, final String msg) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                onFailure(code, msg);
            }
        });
    }
}
