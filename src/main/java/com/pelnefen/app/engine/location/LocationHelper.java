/*
 * Provides one-shot device locations through the Tencent location SDK, reusing the SDK's last
 * known fix when it is recent enough. Both request methods map the coordinate name to the
 * manager's coordinate type, return the cached location if the type already matches and
 * lastLocationTime is under a minute old, and otherwise start a request whose listener forwards a
 * success or error to the LocationCallback. lastLocationTime is the only state kept, and only
 * requestLocationUpdate stamps it, so the three-argument getLocation can reuse a fix but never
 * marks one as fresh.
 */
package com.pelnefen.app.engine.location;

import android.content.Context;
import android.os.Looper;

import com.galrenex.leto.game.base.trace.LetoTrace;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

public class LocationHelper {
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile LocationHelper instance;

    private static final String TAG = LocationHelper.class.getSimpleName();

    /**
     * Milliseconds since the epoch when requestLocationUpdate last started a request; zero means
     * no recent request, so the one-minute reuse test fails.
     */
    private long lastLocationTime = 0;

    private LocationHelper() {

    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }

        return instance;
    }


    public void stopLocation(Context context) {
        TencentLocationManager manager = TencentLocationManager.getInstance(context);

        manager.removeUpdates(null);

    }

    public void getLocation(final Context context, final String coord_type, final LocationCallback callback) {
        final TencentLocationManager manager = TencentLocationManager.getInstance(context);
        // Only "wgs84" (0) and "gcj02" (1) are recognised, case-insensitively; null or any other
        // name falls back to 0.
        int expectType = 0;

        if ("wgs84".equalsIgnoreCase(coord_type)) {
            expectType = 0;
        } else if ("gcj02".equalsIgnoreCase(coord_type)) {
            expectType = 1;
        }

        int localCoordType = manager.getCoordinateType();
        if (localCoordType == expectType) {
            long now = System.currentTimeMillis();
            TencentLocation lastLocation = manager.getLastKnownLocation();
            // Example: a request stamped at 100000 ms lets a call at 159999 ms reuse the fix,
            // while a call at 160000 ms asks again. A null callback skips reuse and goes on to a
            // fresh request.
            if (now - lastLocationTime < 60 * 1000 && lastLocation != null) {
                // 1分钟内取过位置，不再重新获取
                if (callback != null) {
                    LetoTrace.d(TAG, "LocationManager getLocation directly use last location, lat:" + lastLocation.getLatitude() + ", lng:" + lastLocation.getLongitude());
                    callback.onLocation(lastLocation);
                    return;
                }
            }
        }

        manager.setCoordinateType(expectType);
        // The listener is posted on the main looper, so its callbacks run on the UI thread; a
        // non-OK errorCode in the result is routed to onError.
        int error = manager.requestSingleFreshLocation(null, new TencentLocationListener() {
                    @Override
                    public void onLocationChanged(TencentLocation tencentLocation, int errorCode, String reason) {
                        LetoTrace.d(TAG, "LocationManager getLocation request location ok, lat:" + tencentLocation.getLatitude() + ", lng:" + tencentLocation.getLongitude());

                        if (callback != null) {
                            if (errorCode == TencentLocation.ERROR_OK) {
                                callback.onLocation(tencentLocation);
                            } else {
                                callback.onError(errorCode, reason);
                            }
                        }
                    }

                    @Override
                    public void onStatusUpdate(String provider, int status, String desc) {
                        LetoTrace.d(TAG, "LocationManager getLocation onStatusUpdate "+status+", desc: "+desc);
                    }
                },
                Looper.getMainLooper());

        LetoTrace.d(TAG, "LocationManager.requestSingleFreshLocation error :" + error);
        // A non-OK return means the request was not started, so the callback hears of it here
        // instead of from the listener.
        if (error != TencentLocation.ERROR_OK && callback != null) {
            callback.onError(error, "requestSingleFreshLocation error: " + error);
        }
    }

    /**
     * Despite the name, this uses the repeating-update path with a null coordinate name, so the
     * expected type is 0.
     */
    public void getLocation(Context context, final LocationCallback callback) {
        requestLocationUpdate(context, null, callback);
    }

    public void requestLocationUpdate(final Context context, final String coord_type, final LocationCallback callback) {
        final TencentLocationManager manager = TencentLocationManager.getInstance(context);
        manager.removeUpdates(null);
        TencentLocationRequest request;

        int expectType = 0;

        if ("wgs84".equalsIgnoreCase(coord_type)) {
            expectType = 0;
        } else if ("gcj02".equalsIgnoreCase(coord_type)) {
            expectType = 1;
        }

        int localCoordType = manager.getCoordinateType();
        if (localCoordType == expectType) {
            long now = System.currentTimeMillis();
            TencentLocation lastLocation = manager.getLastKnownLocation();
            if (now - lastLocationTime < 60 * 1000 && lastLocation != null) {
                // 1分钟内取过位置，不再重新获取
                if (callback != null) {
                    LetoTrace.d(TAG, "LocationManager getLocation last known location lat:"+lastLocation.getLatitude()+", lng:"+lastLocation.getLongitude());
                    callback.onLocation(manager.getLastKnownLocation());
                    return;
                }
            }
        }

        // Stamped before the request so that the next call within a minute reuses the fix; reset
        // to 0 below if the request cannot start.
        lastLocationTime = System.currentTimeMillis();
        // Updates are asked for every 2000 ms, but the listener removes itself on its first
        // result, turning the periodic request into a single answer.
        request = TencentLocationRequest.create().setInterval(2000);
        int error = manager.requestLocationUpdates(request, new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation tencentLocation, int errorCode, String reason) {
                LetoTrace.d(TAG, "LocationManager getLocation request location ok, lat:" + tencentLocation.getLatitude() + ", lng:" + tencentLocation.getLongitude());
                manager.removeUpdates(this);

                if (callback != null) {
                    if (errorCode == TencentLocation.ERROR_OK) {
                        callback.onLocation(tencentLocation);
                    } else {
                        callback.onError(errorCode, reason);
                    }
                }
            }

            @Override
            public void onStatusUpdate(String provider, int status, String desc) {
                LetoTrace.d(TAG, "LocationManager getLocation onStatusUpdate "+status+", desc: "+desc);
            }
        });
        LetoTrace.d(TAG, "LocationManager.requestLocationUpdates error :" + error);
        if (error != TencentLocation.ERROR_OK) {
            lastLocationTime = 0;
            if (callback != null) {
                callback.onError(error, "requestLocationUpdates error: " + error);
            }
        }
    }
}
