// Stand-in for the Tencent location SDK (com.tencent.map.geolocation, not served): locations come from the
// device's own android.location providers (GPS, network); coordinates are handed on as the providers give them.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TencentLocationManager {
    private static TencentLocationManager instance;

    private final LocationManager system;
    private final Map<TencentLocationListener, LocationListener> active = new HashMap<>();
    private int coordinateType;
    private TencentLocation lastKnown;

    private TencentLocationManager(Context context) {
        system = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(int type) {
        this.coordinateType = type;
    }

    /** The last fix handed to a listener, or null. */
    public TencentLocation getLastKnownLocation() {
        return lastKnown;
    }

    /** One fix, on the looper given; returns ERROR_OK or, when no provider can be asked, ERROR_UNKNOWN. */
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener,
                                          Looper looper) {
        return start(listener, 0, true, looper);
    }

    /** Fixes until removeUpdates, on the main looper. */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        return start(listener, request == null ? 5000 : request.interval, false, Looper.getMainLooper());
    }

    /** Stops the updates of the listener, or of every listener when it is null. */
    public synchronized void removeUpdates(TencentLocationListener listener) {
        if (listener == null) {
            for (LocationListener l : active.values()) {
                system.removeUpdates(l);
            }
            active.clear();
        } else {
            LocationListener l = active.remove(listener);
            if (l != null) {
                system.removeUpdates(l);
            }
        }
    }

    private synchronized int start(final TencentLocationListener listener, long interval, final boolean once,
                                   Looper looper) {
        if (system == null) {
            return TencentLocation.ERROR_UNKNOWN;
        }
        List<String> providers = system.getProviders(true);
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        if (providers.isEmpty()) {
            return TencentLocation.ERROR_UNKNOWN;
        }
        LocationListener bridge = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (once) {
                    removeUpdates(listener);
                }
                lastKnown = new Fix(location);
                listener.onLocationChanged(lastKnown, TencentLocation.ERROR_OK, "OK");
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusUpdate(provider, status, "");
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            for (String provider : providers) {
                system.requestLocationUpdates(provider, interval, 0f, bridge, looper);
            }
        } catch (SecurityException e) {
            system.removeUpdates(bridge);
            return TencentLocation.ERROR_UNKNOWN;
        }
        active.put(listener, bridge);
        return TencentLocation.ERROR_OK;
    }

    private static final class Fix implements TencentLocation {
        private final Location location;

        Fix(Location location) {
            this.location = location;
        }

        @Override
        public double getLatitude() {
            return location.getLatitude();
        }

        @Override
        public double getLongitude() {
            return location.getLongitude();
        }

        @Override
        public float getSpeed() {
            return location.getSpeed();
        }

        @Override
        public float getAccuracy() {
            return location.getAccuracy();
        }
    }
}
