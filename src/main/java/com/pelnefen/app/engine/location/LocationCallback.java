/*
 * Receives either one location result or an error code with message.
 */
package com.pelnefen.app.engine.location;

import com.tencent.map.geolocation.TencentLocation;

public interface LocationCallback {
    void onLocation(TencentLocation location);
    void onError(int errno, String errorStr);
}
