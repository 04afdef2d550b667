// Stand-in for the Tencent map SDK (com.tencent.mapsdk / com.tencent.tencentmap, not served): a tile-less map
// model type: a line on the map.
package com.tencent.mapsdk.raster.model;

public class Polyline {
    private final Marker.Owner owner;
    private final PolylineOptions options;

    public Polyline(Marker.Owner owner, PolylineOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public void remove() {
        owner.remove(this);
    }
}
