// Stand-in for the Tencent location SDK (com.tencent.map.geolocation, not served): locations come from the
// device's own android.location providers; this is one fix.
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;
    /** No provider is on, or the app may not use them. */
    int ERROR_UNKNOWN = 404;

    double getLatitude();

    double getLongitude();

    float getSpeed();

    float getAccuracy();
}
