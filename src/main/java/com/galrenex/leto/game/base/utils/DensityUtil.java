package com.galrenex.leto.game.base.utils;

import android.content.Context;

public class DensityUtil {
    public static float getDisplayDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * getDisplayDensity(context) + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / getDisplayDensity(context) + 0.5f);
    }
}
