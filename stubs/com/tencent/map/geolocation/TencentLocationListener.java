// Stand-in for the Tencent location SDK (com.tencent.map.geolocation, not served): locations come from the
// device's own android.location providers; told of each fix.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
