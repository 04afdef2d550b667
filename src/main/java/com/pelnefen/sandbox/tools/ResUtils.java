package com.pelnefen.sandbox.tools;

import android.content.Context;
import android.text.TextUtils;

import com.pelnefen.sandbox.engine.LSBEngine;

/**
 * Resolves "R.type.name" strings to the host app's resource ids. The floating panel and the ad screen
 * are inflated with the engine's (host) context, so the lookup goes through that context's package.
 * Returns 0 when the name is malformed or unknown.
 */
public class ResUtils {
	public static int getResId(String rName) {
		Context context = LSBEngine.get().getContext();
		if (context == null || TextUtils.isEmpty(rName)) {
			return 0;
		}
		String[] parts = rName.split("\\.");
		if (parts.length != 3 || !"R".equals(parts[0])) {
			return 0;
		}
		return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
	}

	public static int getResourceId(String rName) {
		return getResId(rName);
	}

	public static int getIdentifier(String rName) {
		return getResId(rName);
	}

	public static int resolveId(String rName) {
		return getResId(rName);
	}
}
