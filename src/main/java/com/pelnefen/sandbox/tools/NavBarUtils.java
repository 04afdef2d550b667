package com.pelnefen.sandbox.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Sizes of the system navigation bar, read from the system's dimensions (0 where the system has none).
 */
public class NavBarUtils {
	/** Height of the bar at the bottom of the screen. */
	public static int getNavigationBarHeight(Context context) {
		return systemDimen(context, "navigation_bar_height");
	}

	/** Thickness of the bar as it stands now: at the side in landscape, at the bottom in portrait. */
	public static int getNavBarSize(Context context) {
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int width = systemDimen(context, "navigation_bar_width");
			if (width > 0) {
				return width;
			}
		}
		return getNavigationBarHeight(context);
	}

	private static int systemDimen(Context context, String name) {
		Resources res = context.getResources();
		int id = res.getIdentifier(name, "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}
}
