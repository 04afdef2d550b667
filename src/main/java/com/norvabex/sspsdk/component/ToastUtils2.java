/*
 * Shows short toasts from any thread by posting to the main thread, which then reuses or rebuilds
 * one static Toast shared by every call.
 */
package com.norvabex.sspsdk.component;

import android.content.Context;
import android.widget.Toast;

import com.norvabex.sspsdk.thread.TaskExecutor;

public final class ToastUtils2 {

    private static Toast toast;

    public static void show(final Context context, final String str) {
        TaskExecutor.MainThreadPoster.post(new Runnable() {
            @Override
            public final void run() {
                ToastUtils2.showToast(context, str, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showToast(Context context, String str, int duration) {
        try {
            // Without a context the previously created toast is reused.
            Toast current = toast;
            if (context != null) {
                // Each call with a context builds a fresh toast from the application context; the
                // empty text and long duration are overwritten just below before showing.
                toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
                current = toast;
            }
            if (current != null) {
                current.setDuration(duration);
                // String.valueOf turns a null message into the text "null" rather than failing.
                current.setText(String.valueOf(str));
                current.show();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
