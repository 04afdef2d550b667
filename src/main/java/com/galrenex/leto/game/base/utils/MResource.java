package com.galrenex.leto.game.base.utils;

import android.content.Context;

/**
 * Looks a resource up by its name, written as "R.type.name"; 0 when there is none.
 */
public class MResource {
    public static int getIdByName(Context context, String name) {
        if (context == null || name == null) return 0;
        String[] parts = name.split("\\.");
        if (parts.length != 3) return 0;
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
