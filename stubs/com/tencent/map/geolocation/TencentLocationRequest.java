// Stand-in for the Tencent location SDK (com.tencent.map.geolocation, not served): locations come from the
// device's own android.location providers; how often to report.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    long interval = 5000;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long intervalMs) {
        this.interval = intervalMs;
        return this;
    }
}
