// Stand-in for the Tencent map SDK (com.tencent.mapsdk / com.tencent.tencentmap, not served): a tile-less map
// model type: where the map looks (centre and zoom level).
package com.tencent.mapsdk.raster.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
