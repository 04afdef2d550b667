package com.galrenex.leto.game.base.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationUtil {

    /**
     * The newest last-known location of the enabled providers, or null (no permission, no fix).
     * With gpsOnly only the GPS provider is asked.
     */
    @SuppressLint("MissingPermission")
    public static Location getLocation(Context context, boolean gpsOnly) {
        if (!PermissionsUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionsUtil.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return null;
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) return null;
            Location best = null;
            for (String provider : lm.getProviders(true)) {
                if (gpsOnly && !LocationManager.GPS_PROVIDER.equals(provider)) continue;
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            return best;
        } catch (Throwable e) {
            return null;
        }
    }
}
