// Stand-in for the Tencent map SDK (com.tencent.mapsdk / com.tencent.tencentmap, not served): a tile-less map
// with markers, lines and circles; what part of the earth the view shows.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.LatLngBounds;
import com.tencent.mapsdk.raster.model.VisibleRegion;

public class Projection {
    private final TencentMap map;

    Projection(TencentMap map) {
        this.map = map;
    }

    public VisibleRegion getVisibleRegion() {
        int w = map.view.getWidth();
        int h = map.view.getHeight();
        LatLng sw = map.fromScreen(0, h);
        LatLng ne = map.fromScreen(w, 0);
        return new VisibleRegion(new LatLngBounds(sw, ne));
    }
}
