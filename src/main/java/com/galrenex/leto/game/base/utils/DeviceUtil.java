package com.galrenex.leto.game.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

public class DeviceUtil {

    /** Whether the device draws a software navigation bar. */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) return res.getBoolean(id);
        return !ViewConfiguration.get(context).hasPermanentMenuKey()
                && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    /** Height of the navigation bar when the device has one, else 0. */
    public static int getNavigationBarHeightIfRoom(Context context) {
        if (!checkDeviceHasNavigationBar(context)) return 0;
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Height of the part of the window not covered by system bars. */
    public static int getWindowVisibleHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int h = rect.height();
        return h > 0 ? h : activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getAndroidId(Context context) {
        return DeviceInfo.getAndroidID(context);
    }
}
