// Stand-in for the Tencent map SDK (com.tencent.mapsdk / com.tencent.tencentmap, not served): a tile-less map
// with markers, lines and circles; this is its state: camera (centre, zoom) in Web Mercator, the overlays and the
// listeners.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.LatLngBounds;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.Polyline;
import com.tencent.mapsdk.raster.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TencentMap implements Marker.Owner {
    private static final int MIN_ZOOM = 3;
    private static final int MAX_ZOOM = 19;

    public interface OnMapCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    final MapView view;
    final List<Marker> markers = new CopyOnWriteArrayList<>();
    final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    final List<Circle> circles = new CopyOnWriteArrayList<>();
    OnMarkerClickListener markerClickListener;
    private OnMapCameraChangeListener cameraListener;
    private double centerLat;
    private double centerLng;
    private int zoom = 10;
    private int nextId;

    TencentMap(MapView view) {
        this.view = view;
    }

    public void setOnMapCameraChangeListener(OnMapCameraChangeListener listener) {
        this.cameraListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public int getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public int getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public LatLng getMapCenter() {
        return new LatLng(centerLat, centerLng);
    }

    public void setCenter(LatLng center) {
        centerLat = center.getLatitude();
        centerLng = center.getLongitude();
        cameraMoved(true);
    }

    public void setZoom(int level) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
        cameraMoved(true);
    }

    public void animateTo(LatLng center) {
        setCenter(center);
    }

    /** Centres the bounds and takes the largest zoom at which they fit inside the padding. */
    public void animateCamera(CameraUpdate update) {
        LatLngBounds b = update.bounds;
        centerLat = (b.getSouthwest().getLatitude() + b.getNortheast().getLatitude()) / 2;
        centerLng = (b.getSouthwest().getLongitude() + b.getNortheast().getLongitude()) / 2;
        int w = view.getWidth() - 2 * update.padding;
        int h = view.getHeight() - 2 * update.padding;
        if (w > 0 && h > 0) {
            int z = MAX_ZOOM;
            while (z > MIN_ZOOM) {
                double scale = worldSize(z);
                double dx = Math.abs(x(b.getNortheast().getLongitude(), scale) - x(b.getSouthwest().getLongitude(), scale));
                double dy = Math.abs(y(b.getNortheast().getLatitude(), scale) - y(b.getSouthwest().getLatitude(), scale));
                if (dx <= w && dy <= h) {
                    break;
                }
                z--;
            }
            zoom = z;
        }
        cameraMoved(true);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "marker" + (++nextId), options);
        markers.add(marker);
        changed();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(this, options);
        polylines.add(line);
        changed();
        return line;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, options);
        circles.add(circle);
        changed();
        return circle;
    }

    @Override
    public void changed() {
        view.postInvalidate();
    }

    @Override
    public void remove(Object overlay) {
        markers.remove(overlay);
        polylines.remove(overlay);
        circles.remove(overlay);
        changed();
    }

    void cameraMoved(boolean finished) {
        changed();
        if (cameraListener != null) {
            CameraPosition position = new CameraPosition(getMapCenter(), zoom);
            cameraListener.onCameraChange(position);
            if (finished) {
                cameraListener.onCameraChangeFinish(position);
            }
        }
    }

    /** Moves the centre by a drag of dx, dy pixels. */
    void panBy(float dx, float dy) {
        double scale = worldSize(zoom);
        LatLng c = fromWorld(x(centerLng, scale) - dx, y(centerLat, scale) - dy, scale);
        centerLat = c.getLatitude();
        centerLng = c.getLongitude();
        cameraMoved(false);
    }

    void cameraSettled() {
        cameraMoved(true);
    }

    float[] toScreen(LatLng p) {
        double scale = worldSize(zoom);
        return new float[]{
                (float) (x(p.getLongitude(), scale) - x(centerLng, scale) + view.getWidth() / 2.0),
                (float) (y(p.getLatitude(), scale) - y(centerLat, scale) + view.getHeight() / 2.0)};
    }

    LatLng fromScreen(float sx, float sy) {
        double scale = worldSize(zoom);
        return fromWorld(x(centerLng, scale) + sx - view.getWidth() / 2.0,
                y(centerLat, scale) + sy - view.getHeight() / 2.0, scale);
    }

    /** Metres one screen pixel spans at the centre. */
    double metresPerPixel() {
        return 40075016.686 * Math.cos(Math.toRadians(centerLat)) / worldSize(zoom);
    }

    private double worldSize(int z) {
        return 256.0 * view.getResources().getDisplayMetrics().density * Math.pow(2, z);
    }

    private static double x(double lng, double scale) {
        return (lng + 180.0) / 360.0 * scale;
    }

    private static double y(double lat, double scale) {
        double clamped = Math.max(-85.05112878, Math.min(85.05112878, lat));
        double r = Math.toRadians(clamped);
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * scale;
    }

    private static LatLng fromWorld(double x, double y, double scale) {
        double lng = x / scale * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / scale))));
        return new LatLng(lat, lng);
    }
}
