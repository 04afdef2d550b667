package com.pelnefen.app.engine.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and text colour of the container activity.
 */
public class StatusBarHelper {

    /** Colours the status bar; alpha (0..255) is how much of the colour is dimmed to black. */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(dim(color, alpha));
    }

    private static int dim(int color, int alpha) {
        if (alpha <= 0) {
            return color;
        }
        float keep = 1 - Math.min(alpha, 255) / 255f;
        int r = (int) (((color >> 16) & 0xff) * keep);
        int g = (int) (((color >> 8) & 0xff) * keep);
        int b = (int) ((color & 0xff) * keep);
        return (color & 0xff000000) | (r << 16) | (g << 8) | b;
    }

    /** Status bar text and icons: 0 dark, 1 light. */
    public static void setStatusBarTextColor(Activity activity, int style) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (style == 0) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
