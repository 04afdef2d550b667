package com.game.sdk.log;

import android.content.Context;
import android.widget.Toast;

/** Short toasts. */
public class T {
    public static void show(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
