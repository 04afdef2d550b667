package com.norvabex.sspsdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and unit conversions for views built in code: dp to pixels, sp to pixels.
 */
public final class DisplayUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** dp to whole pixels, rounded. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * metrics(context).density);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** dp to pixels, unrounded. */
    public static float dpToFloat(Context context, float dp) {
        return dp * metrics(context).density;
    }

    /** sp to pixels, following the user's font scale. */
    public static float scaleTextSize(Context context, float sp) {
        return sp * metrics(context).scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }
}
