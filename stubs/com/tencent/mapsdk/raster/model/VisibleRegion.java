// Stand-in for the Tencent map SDK (com.tencent.mapsdk / com.tencent.tencentmap, not served): a tile-less map
// model type: what the map shows.
package com.tencent.mapsdk.raster.model;

public class VisibleRegion {
    private final LatLngBounds bounds;

    public VisibleRegion(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public LatLngBounds getLatLngBounds() {
        return bounds;
    }
}
