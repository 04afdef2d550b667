package com.game.sdk.util;

import android.content.Context;
import android.widget.ImageView;

/** Looks the SDK's resources up by name at run time ("R.type.name", or type and name); 0 when absent. */
public class ResUtil {
    /** The game's logo shown on the login page (a drawable id), when the game sets one. */
    public static int logoRes;

    public static int getResId(Context context, String path) {
        return getResourceIdFromPath(context, path);
    }

    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceIdFromPath(Context context, String path) {
        String[] parts = path.split("\\.");
        return parts.length == 3 ? getResId(context, parts[1], parts[2]) : 0;
    }

    public static void setImageRes(ImageView view, int resId) {
        if (view != null && resId != 0) {
            view.setImageResource(resId);
        }
    }
}
