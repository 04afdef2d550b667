package com.vallavan.lib.leto.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen helpers of the platform's containers.
 */
public class UIUtil {
    private static final long MIN_MEMORY = 2L * 1024 * 1024 * 1024;

    /** the height of the status bar in px (0 where the system names none) */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Colours the status bar: the colour blended over black by alpha (0 = the colour itself, 255 = black).
     */
    public static void setColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        float a = 1 - alpha / 255f;
        window.setStatusBarColor(Color.argb(255, (int) (Color.red(color) * a), (int) (Color.green(color) * a), (int) (Color.blue(color) * a)));
    }

    /**
     * Whether the device can run the games well: 0 it can, 2 Android is older than 6.0, 3 it has less than 2 GB memory.
     */
    public static int checkSystemCondition(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 2;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            if (info.totalMem > 0 && info.totalMem < MIN_MEMORY) {
                return 3;
            }
        }
        return 0;
    }
}
