package com.galrenex.leto.game.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts, shown on the main thread whichever thread asks.
 */
public class ToastUtil {

    public static void show(final Context context, final String msg) {
        if (context == null) return;
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(Context context, int resId) {
        if (context == null) return;
        show(context, context.getString(resId));
    }

    public static void showShort(Context context, int resId) {
        show(context, resId);
    }
}
