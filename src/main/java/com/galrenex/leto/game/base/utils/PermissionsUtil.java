package com.galrenex.leto.game.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtil {
    /** The runtime permissions the platform asks for (device id and location for the game centre). */
    private static final String[] LETO_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The platform's permissions not granted yet. */
    public static String[] checkPermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String p : LETO_PERMISSIONS) {
            if (!hasPermission(activity, p)) missing.add(p);
        }
        return missing.toArray(new String[0]);
    }
}
