package com.vallavan.lib.leto.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness, 0 to 255.
 */
public class BrightUtil {
    /**
     * The brightness the screen shows: the window's own where an activity set one, else the system setting.
     */
    public static int getScreenBrightness(Context context) {
        if (context instanceof Activity) {
            float own = ((Activity) context).getWindow().getAttributes().screenBrightness;
            if (own >= 0 && own != WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
                return Math.round(own * 255);
            }
        }
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 128;
        }
    }
}
