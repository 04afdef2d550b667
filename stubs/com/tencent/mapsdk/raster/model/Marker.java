// Stand-in for the Tencent map SDK (com.tencent.mapsdk / com.tencent.tencentmap, not served): a tile-less map
// model type: a marker on the map; changes redraw the map, remove() takes it off.
package com.tencent.mapsdk.raster.model;

public class Marker {
    /** What the map does when a marker changes or goes. */
    public interface Owner {
        void changed();

        void remove(Object overlay);
    }

    private final Owner owner;
    private final String id;
    private final MarkerOptions options;
    private boolean infoWindowShown;
    private boolean visible = true;

    public Marker(Owner owner, String id, MarkerOptions options) {
        this.owner = owner;
        this.id = id;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return options.title;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng position) {
        options.position = position;
        owner.changed();
    }

    public float getRotation() {
        return options.rotation;
    }

    public void setRotation(float rotation) {
        options.rotation = rotation;
        owner.changed();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        owner.changed();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        owner.changed();
    }

    public void remove() {
        visible = false;
        owner.remove(this);
    }
}
