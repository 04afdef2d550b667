// Stand-in for the Tencent map SDK (com.tencent.mapsdk / com.tencent.tencentmap, not served): a tile-less map
// with markers, lines and circles; these are its gesture and decoration settings.
package com.tencent.tencentmap.mapsdk.map;

public class UiSettings {
    boolean zoomGestures = true;
    boolean scrollGestures = true;

    public void setLogoPosition(int position) {
    }

    public void setScaleViewPosition(int position) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }
}
