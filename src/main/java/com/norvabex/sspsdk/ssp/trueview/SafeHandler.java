/*
 * Handler that passes each non-null message on its looper to a weakly held callback, so pending
 * messages do not keep the callback alive and are dropped once it is collected.
 */
package com.norvabex.sspsdk.ssp.trueview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class SafeHandler extends Handler {
    private final WeakReference callback;

    public SafeHandler(Looper looper, Callback2 callback) {
        super(looper);
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public final void handleMessage(Message msg) {
        Callback2 callback = (Callback2) this.callback.get();
        if (callback != null && msg != null) {
            callback.onMessage(msg);
        }
    }

    public interface Callback2 {
        void onMessage(Message msg);
    }
}
