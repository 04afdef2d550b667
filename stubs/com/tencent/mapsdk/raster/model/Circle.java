// Stand-in for the Tencent map SDK (com.tencent.mapsdk / com.tencent.tencentmap, not served): a tile-less map
// model type: a circle on the map.
package com.tencent.mapsdk.raster.model;

public class Circle {
    private final Marker.Owner owner;
    private final CircleOptions options;

    public Circle(Marker.Owner owner, CircleOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public CircleOptions getOptions() {
        return options;
    }

    public void remove() {
        owner.remove(this);
    }
}
