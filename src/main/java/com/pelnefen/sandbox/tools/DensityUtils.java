package com.pelnefen.sandbox.tools;

import android.content.Context;

/**
 * dp to pixel conversion with the context's display density.
 */
public class DensityUtils {
	public static int dp2px(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int dpToPx(Context context, float dp) {
		return dp2px(context, dp);
	}
}
