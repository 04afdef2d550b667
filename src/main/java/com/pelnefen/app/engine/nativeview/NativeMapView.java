/*
 * Embeds a map view in the app page: callers pass JSON parameters to set the camera, draw markers,
 * polylines, circles and tappable image controls, and read back the center, zoom and visible
 * region. Overlays created through addMarkers, updatePolylines, updateCircles and addControls are
 * tracked in one shared map under fixed keys, so later calls can remove or replace them. Camera
 * moves, marker taps and control taps are reported to listeners tagged with the mapId. Attaching
 * to a window resumes the map and starts the orientation sensor that turns the location marker;
 * detaching stops the sensor and location updates, drops tracked overlays and runs the map's
 * pause, stop and destroy steps.
 */
package com.pelnefen.app.engine.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelnefen.app.engine.AppEngineContext;
import com.pelnefen.app.engine.location.LocationCallback;
import com.pelnefen.app.engine.location.LocationHelper;
import com.pelnefen.app.engine.utils.Logger;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.LatLngBounds;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.Polyline;
import com.tencent.mapsdk.raster.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.map.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.tencent.tencentmap.mapsdk.map.UiSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeMapView extends MapView {

    /**
     * Identifier handed back in every camera, marker and control callback; set by create from the
     * "mapId" parameter.
     */
    private int mapId;
    private CameraChangeListener cameraListener;
    /**
     * Arrow marker at the device position; created on the first successful location fix and
     * rotated by the orientation sensor.
     */
    private Marker locationMarker;
    /**
     * Replaced on each addMarkers call, so only the most recent listener receives taps.
     */
    private MarkerClickListener markerClickListener;
    private AppEngineContext appEngineContext;

    /**
     * Tracked overlays by key: "marker" maps caller ids to Marker, "marker_data" maps the SDK
     * marker id to its data string, and "map_line", "map_circle" and "map_controls" hold lists of
     * shown items.
     */
    private Map<String, Object> overlays = new ConcurrentHashMap<>();
    private SensorManager sensorManager;
    /**
     * Display density used to turn caller sizes into pixels, e.g. a width of 20 at density 2
     * becomes 40 px.
     */
    private float density;
    /**
     * Rotates the location marker from orientation readings, at most once per 200 ms and only when
     * the heading moves more than 3 degrees.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        private float lastAngle = 0f;
        private long lastUpdateTime = 200;

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() != Sensor.TYPE_ORIENTATION || locationMarker == null) {
                return;
            }
            long endTime = System.currentTimeMillis();
            long updateTime = endTime - lastUpdateTime;
            float angle = event.values[0];
            angle = normalizeAngle(angle);
            // Throttle: small jitter and rapid readings are ignored; lastAngle and lastUpdateTime
            // move only when a rotation is applied.
            if (updateTime > 200 && Math.abs(angle - lastAngle) > 3) {
                // shift one side by a full turn when crossing the 0/360 boundary
                float rotation = angle;
                float lastRotation = lastAngle;
                // Example: last 10 and new 350 gives rotation -10, so the two values set below
                // differ by 20 degrees instead of 340; the opposite crossing shifts the old value
                // instead.
                if (lastAngle >= 0f && lastAngle <= 45f && angle >= 315 && angle < 360) {
                    rotation = angle - 360;
                } else if (lastAngle >= 315 && lastAngle < 360 && angle >= 0 && angle <= 45) {
                    lastRotation = lastAngle - 360;
                }
                // The marker is set to the previous (possibly shifted) heading first, then to the
                // new one.
                locationMarker.setRotation(lastRotation);
                locationMarker.setRotation(rotation);
                lastAngle = angle;
                lastUpdateTime = System.currentTimeMillis();
            }
        }

        // Maps any reading into 0 to 360: 370 gives 10; -370 gives factor 2, 720 - 370 = 350; 0
        // takes the second branch and gives 360 % 360 = 0.
        private float normalizeAngle(float angle) {
            if (angle > 0) {
                return angle % 360;
            }
            int factor = ((int) angle * -1) / 360 + 1;
            return (factor * 360 + angle) % 360.0f;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
    /**
     * Asks for one location fix and moves the location marker there; failures are only logged.
     */
    private Runnable showLocationTask = new Runnable() {
        @Override
        public void run() {
            LocationHelper.getInstance().getLocation(getContext(), new LocationCallback() {
                @Override
                public void onLocation(TencentLocation location) {
                    moveLocationMarker(location.getLatitude(), location.getLongitude());
                }

                @Override
                public void onError(int code, String errMsg) {
                    Logger.d("NativeMapView", "location fail:" + errMsg);
                }
            });
        }
    };


    public NativeMapView(Context context, AppEngineContext engineContext, CameraChangeListener listener) {
        super(context);
        appEngineContext = engineContext;
        cameraListener = listener;
        density = DensityUtil.getDisplayDensity(getContext());

        // Sets up gestures and map listeners once; the sensor is registered later, in
        // onAttachedToWindow.
        initMap(context);
    }

    private void initMap(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        UiSettings uiSettings = getUiSettings();
        uiSettings.setLogoPosition(1);
        uiSettings.setScaleViewPosition(0);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);

        // Forwards camera events with this view's mapId; the camera position itself is not passed
        // on.
        getMap().setOnMapCameraChangeListener(new TencentMap.OnMapCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if (cameraListener != null) {
                    cameraListener.onCameraChange(mapId);
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (cameraListener != null) {
                    cameraListener.onCameraChangeFinish(mapId);
                }
            }
        });

        // Titled markers toggle their info window on each tap; the marker's data string is looked
        // up by its SDK id in "marker_data" and sent to the click listener, with "" when nothing
        // is stored.
        getMap().setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (!TextUtils.isEmpty(marker.getTitle())) {
                    if (marker.isInfoWindowShown()) {
                        marker.hideInfoWindow();
                    }else {
                        marker.showInfoWindow();
                    }
                }

                String data = "";
                Map<String, String> markerData = (Map<String, String>) overlays.get("marker_data");
                if (markerData != null) {
                    data = markerData.get(marker.getId());
                }
                if (data == null) {
                    data = "";
                }
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(NativeMapView.this.mapId, data);
                }
                // Returning true marks the tap as handled.
                return true;
            }
        });
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public int getMapId() {
        return mapId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the map with the view's attachment, paired with the pause, stop and destroy
        // calls in onDetachedFromWindow.
        onResume();
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping tracked overlays means later marker taps find no data and removeMarkers finds
        // nothing to remove.
        overlays.clear();
        sensorManager.unregisterListener(sensorListener);
        // Cancels a showLocationTask still waiting from updateMapState so it cannot run after the
        // map is destroyed.
        removeCallbacks(showLocationTask);
        LocationHelper.getInstance().stopLocation(getContext());
        onPause();
        onStop();
        onDestroy();
    }

    /**
     * Missing JSON values read by optDouble are NaN, and NaN fails both comparisons, so absent
     * coordinates are rejected.
     */
    private boolean isValidCoordinate(double latitude, double longitude) {
        return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180;
    }

    /**
     * A missing "scale" is read as 0, so it is applied only when 0 lies within the map's zoom
     * range.
     */
    private boolean isZoomLevelValid(int scale) {
        return scale >= getMap().getMinZoomLevel() && scale <= getMap().getMaxZoomLevel();
    }

    /**
     * Lazily creates the centered arrow marker, then moves it and animates the camera to the fix;
     * out-of-range coordinates are ignored.
     */
    private void moveLocationMarker(double latitude, double longitude) {
        if (!isValidCoordinate(latitude,longitude)) {
            return;
        }
        LatLng center = new LatLng(latitude, longitude);
        if (locationMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(MResource.getIdByName(getContext(),
                    "R.drawable.leto_app_map_navigation")));
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.rotation(0f);
            locationMarker = getMap().addMarker(markerOptions);
        }
        locationMarker.setPosition(center);
        getMap().animateTo(center);
    }

    /**
     * Applies center and zoom when valid, schedules a location fix when asked, then adds "covers"
     * markers; returns false only when a cover fails.
     */
    public boolean updateMapState(JSONObject params) {
        TencentMap map = getMap();
        double centerLatitude = params.optDouble("centerLatitude");
        double centerLongitude = params.optDouble("centerLongitude");
        int scale = params.optInt("scale");
        if(isValidCoordinate(centerLatitude, centerLongitude)){
            map.setCenter(new LatLng(centerLatitude, centerLongitude));
        }
        if (isZoomLevelValid(scale)) {
            map.setZoom(scale);
        }

        boolean showLocation = params.optBoolean("showLocation");
        if (showLocation) {
            // Removing any pending task first keeps at most one fix queued, 2 s after the latest
            // call.
            removeCallbacks(showLocationTask);
            postDelayed(showLocationTask, 2000);
        }

        // Covers go straight onto the map and are not recorded in overlays, so removeMarkers and a
        // clearing addMarkers leave them in place.
        JSONArray jarr = params.optJSONArray("covers");
        if (jarr != null && jarr.length() > 0) {
            try {
                int size = jarr.length();
                for (int i = 0; i < size; i++) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    JSONObject obj = jarr.getJSONObject(i);
                    markerOptions.position(new LatLng(obj.optDouble("latitude"), obj.optDouble("longitude")));
                    String iconPath = obj.optString("iconPath");
                    if (!TextUtils.isEmpty(iconPath)) {
                        // Icon paths are read from the app package relative to its root, so a
                        // leading slash is added: "img/a.png" becomes "/img/a.png".
                        if (!iconPath.startsWith("/")) {
                            iconPath = "/" + iconPath;
                        }
                        byte[] bytes = appEngineContext.getMiniAppPackage().readPageBytes(iconPath);
                        Bitmap icon = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
                    }
                    map.addMarker(markerOptions);
                }
            } catch (Exception e) {
                Logger.d("NativeMapView", "cover fail:" + e.getMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * Adds markers from the "markers" array; by default the markers tracked from earlier calls are
     * removed first. Returns false on the first bad entry, leaving earlier entries of the same
     * call on the map.
     */
    public boolean addMarkers(JSONObject params, MarkerClickListener listener) {
        markerClickListener = listener;

        try {
            if (params.has("markers")) {
                // 是否需要清除已经添加的点
                boolean clear = params.optBoolean("clear", true);
                // Both maps are created once and reused, so tracking survives between calls until
                // cleared or detached.
                Map<String, Marker> data = (Map<String, Marker>) overlays.get("marker");
                Map<String, String> markerData = (Map<String, String>) overlays.get("marker_data");

                if (data == null) {
                    data = new HashMap<>();
                    overlays.put("marker", data);
                }

                if (markerData == null) {
                    markerData = new HashMap<>();
                    overlays.put("marker_data", markerData);
                }

                if (clear) {
                    Collection<Marker> markers = data.values();
                    for (Marker marker : markers) {
                        marker.remove();
                    }
                    data.clear();
                    markerData.clear();
                }

                JSONArray markerJSONArray = params.getJSONArray("markers");
                int size = markerJSONArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = markerJSONArray.getJSONObject(i);
                    // A missing "id" throws and fails the call; an empty one falls back to the
                    // marker's hash code below.
                    String id = obj.getString("id");
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.position(new LatLng(obj.getDouble("latitude"), obj.getDouble("longitude")));
                    markerOption.title(obj.optString("name"));

                    JSONObject anchor = obj.optJSONObject("anchor");
                    // Anchor fractions are passed as given; without an anchor the SDK default is
                    // kept.
                    if (anchor != null) {
                        float x = (float) anchor.optDouble("x");
                        float y = (float) anchor.optDouble("y");
                        markerOption.anchor(x, y);
                    }

                    String iconPath = obj.optString("iconPath");
                    if (!TextUtils.isEmpty(iconPath)) {
                        if (!iconPath.startsWith("/")) {
                            iconPath = "/" + iconPath;
                        }
                        byte[] bytes = appEngineContext.getMiniAppPackage().readPageBytes(iconPath);
                        int length = bytes.length;
                        Bitmap icon = null;
                        try {
                            icon = BitmapFactory.decodeByteArray(bytes, 0, length);
                        } catch (Exception e) {
                            return false;
                        }
                        // When the bytes do not decode into a bitmap, the default marker icon is
                        // kept.
                        if (icon != null) {
                            int width = obj.optInt("width");
                            int height = obj.optInt("height");
                            // Both sizes must be positive to scale: 20 x 30 at density 2 gives a
                            // 40 x 60 px icon; otherwise the image keeps its own pixel size.
                            if (width > 0 && height > 0) {
                                width = (int) (width * density);
                                height = (int) (height * density);
                                Bitmap bitmap = Bitmap.createScaledBitmap(icon, width, height, true);
                                markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                            } else {
                                markerOption.icon(BitmapDescriptorFactory.fromBitmap(icon));
                            }
                        }
                    }

                    markerOption.rotation(obj.optInt("rotate"));
                    Marker marker = getMap().addMarker(markerOption);
                    if (TextUtils.isEmpty(id)) {
                        id = String.valueOf(marker.hashCode());
                    }
                    // Reusing an id replaces the tracked entry; the earlier marker then stays
                    // drawn but can no longer be removed by id.
                    data.put(id, marker);
                    // Keyed by the SDK marker id because that is what the click listener receives.
                    markerData.put(marker.getId(), obj.optString("data"));
                }
                if (!data.isEmpty()) {
                    overlays.put("marker", data);
                    overlays.put("marker_data", markerData);
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Ids are the caller ids used in addMarkers; unknown ids are skipped. Returns false when
     * nothing is tracked or the array cannot be read.
     */
    public boolean removeMarkers(JSONObject params) {
        if (params.has("markers")) {
            Map<String, Object> markerMap = (Map<String, Object>) overlays.get("marker");
            if (markerMap == null || markerMap.isEmpty()) {
                return false;
            }
            try {
                JSONArray array = params.getJSONArray("markers");
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    String markerId = array.getString(i);
                    Marker marker = (Marker) markerMap.remove(markerId);
                    if (marker != null) {
                        marker.remove();
                    }
                }
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Applies every key frame at once in order, so the marker ends at the last valid frame without
     * animation. Returns false for an unknown marker or a missing "keyFrames".
     */
    public boolean animateMarkers(JSONObject params) {
        try {
            String markerId = params.optString("markerId");
            Map<String, Object> markerMap = (Map<String, Object>) overlays.get("marker");
            if (markerMap == null || markerMap.isEmpty()) {
                return false;
            }

            Marker marker = (Marker) markerMap.get(markerId);
            if (marker == null) {
                return false;
            }

            JSONArray framesArray = params.getJSONArray("keyFrames");
            int size = framesArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = framesArray.getJSONObject(i);
                float rotate = (float) obj.optDouble("rotate");
                // A rotation of 0 or a missing one (NaN) is skipped, so a frame cannot turn the
                // marker back to 0.
                if (rotate > 0f) {
                    marker.setRotation(rotate);
                }

                double latitude = obj.optDouble("latitude");
                double longitude = obj.optDouble("longitude");
                if(isValidCoordinate(latitude, longitude)){
                    marker.setPosition(new LatLng(latitude, longitude));
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Pans the camera to the point and carries the location marker along only when it exists and
     * is visible.
     */
    public boolean moveToLocation(double latitude, double longitude) {
        if (!isValidCoordinate(latitude, longitude)) {
            return false;
        }
        LatLng center = new LatLng(latitude, longitude);
        if (locationMarker != null && locationMarker.isVisible()) {
            locationMarker.setPosition(center);
        }
        getMap().animateTo(center);
        return true;
    }

    /**
     * Returns the camera center as a map with "latitude" and "longitude".
     */
    public Map<String, Object> getMapCenterLocation() {
        Map<String, Object> centerLocation = new HashMap<>();
        LatLng center = getMap().getMapCenter();
        centerLocation.put("latitude", center.getLatitude());
        centerLocation.put("longitude", center.getLongitude());
        return centerLocation;
    }

    public int getMapZoomLevel() {
        return getMap().getZoomLevel();
    }

    /**
     * Replaces all previously drawn lines with those in "lines"; a missing "points" or a color
     * that parseColor rejects fails the call after the old lines are gone.
     */
    public boolean updatePolylines(JSONObject params) {
        try {
            if (params.has("lines")) {
                List<Polyline> lineList = (List<Polyline>) overlays.get("map_line");
                if (lineList == null) {
                    lineList = new ArrayList<>();
                    overlays.put("map_line", lineList);
                }

                if (!lineList.isEmpty()) {
                    Iterator<Polyline> lineIterator = lineList.iterator();
                    while (lineIterator.hasNext()) {
                        Polyline polyline = lineIterator.next();
                        polyline.remove();
                    }
                    lineList.clear();
                }

                JSONArray lineArray = params.getJSONArray("lines");
                int size = lineArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = lineArray.getJSONObject(i);

                    JSONArray pointsArray = obj.getJSONArray("points");
                    int length = pointsArray.length();
                    List<LatLng> list = new ArrayList<>();
                    for(int j = 0; j < length; j++){
                        JSONObject point = pointsArray.getJSONObject(j);
                        list.add(new LatLng(point.optDouble("latitude"), point.optDouble("longitude")));
                    }
                    int color = Color.parseColor(obj.optString("color", "#000000"));
                    // Width is multiplied by density: 3 at density 2 draws a 6 px line.
                    float lineWidth = (float)obj.optDouble("width") * density;
                    boolean dashLine = obj.optBoolean("dottedLine");

                    Polyline polyline = getMap().addPolyline(new PolylineOptions().addAll(list).color(color)
                            .width(lineWidth).setDottedLine(dashLine));
                    lineList.add(polyline);
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Replaces all tracked circles with those in "circles"; unlike lines, strokeWidth is passed
     * without density scaling and radius is read as an int.
     */
    public boolean updateCircles(JSONObject params) {
        try {
            if (params.has("circles")) {
                List<Circle> circleList = (List<Circle>) overlays.get("map_circle");
                if (circleList == null) {
                    circleList = new ArrayList<>();
                    overlays.put("map_circle", circleList);
                }

                if (!circleList.isEmpty()) {
                    Iterator<Circle> circleIterator = circleList.iterator();
                    while (circleIterator.hasNext()) {
                        Circle circle = circleIterator.next();
                        circle.remove();
                    }
                    circleList.clear();
                }

                JSONArray circleArray = params.getJSONArray("circles");
                int size = circleArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = circleArray.getJSONObject(i);

                    LatLng center = new LatLng(obj.optDouble("latitude"), obj.optDouble("longitude"));
                    int strokeColor = Color.parseColor(obj.optString("color", "#000000"));
                    int fillColor = Color.parseColor(obj.optString("fillColor", "#000000"));
                    int radius = obj.optInt("radius");
                    float strokeWidth = (float)obj.optDouble("strokeWidth");

                    Circle circle = getMap().addCircle(new CircleOptions().center(center)
                            .strokeColor(strokeColor).fillColor(fillColor).radius(radius).strokeWidth(strokeWidth));
                    circleList.add(circle);
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Places tappable ImageViews in the parent FrameLayout over the map, replacing controls from
     * earlier calls; a parent of another type, a missing "position" or an unreadable icon fails
     * the call.
     */
    public boolean addControls(JSONObject params, ControlClickListener clickListener) {
        try {
            if (params.has("controls")) {
                FrameLayout parent = (FrameLayout)getParent();
                List<ImageView> controlList = (List<ImageView>) overlays.get("map_controls");
                if (controlList == null) {
                    controlList = new ArrayList<>();
                    overlays.put("map_controls", controlList);
                }

                if (!controlList.isEmpty()) {
                    Iterator<ImageView> imageViewIterator = controlList.iterator();
                    while (imageViewIterator.hasNext()) {
                        ImageView imageView = imageViewIterator.next();
                        parent.removeView(imageView);
                    }
                    controlList.clear();
                }

                JSONArray controlArray = params.getJSONArray("controls");
                int size = controlArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = controlArray.getJSONObject(i);
                    JSONObject position = null;
                    int width = 0, height = 0;

                    String iconPath = obj.optString("iconPath");
                    ImageView imageView = new ImageView(getContext());
                    if (!TextUtils.isEmpty(iconPath)) {
                        if (!iconPath.startsWith("/")) {
                            iconPath = "/" + iconPath;
                        }
                        byte[] bytes = appEngineContext.getMiniAppPackage().readPageBytes(iconPath);
                        Bitmap icon = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        imageView.setImageBitmap(icon);

                        // Icon pixel size is the default; "width" and "height" in position
                        // override it scaled by density, e.g. 24 at density 3 gives 72 px. Without
                        // an icon or size, the view is 0 x 0.
                        width = icon.getWidth();
                        height = icon.getHeight();
                    }

                    position = obj.getJSONObject("position");
                    if (position.has("width")) {
                        width = (int)(position.optInt("width") * density);
                    }
                    if (position.has("height")) {
                        height = (int)(position.optInt("height") * density);
                    }
                    int top = (int)(position.optInt("top") * density);
                    int left = (int)(position.optInt("left") * density);

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                    // Only left and top margins are set, placing the control from the parent's
                    // top-left corner.
                    layoutParams.setMargins(left, top, 0, 0);
                    parent.addView(imageView, layoutParams);
                    controlList.add(imageView);

                    if (obj.optBoolean("clickable")) {
                        // Captured per control, so each tap reports its own data string with the
                        // map id.
                        String data = obj.optString("data");
                        imageView.setClickable(true);
                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (clickListener != null) {
                                    clickListener.onControlClick(NativeMapView.this.mapId, data);
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * Animates the camera to enclose all given points; every point needs both coordinates. An
     * empty list leaves the camera unchanged but still returns true.
     */
    public boolean fitBounds(JSONObject params) {
        try {
            if (params.has("points")) {
                List<LatLng> boundList = new ArrayList<>();
                JSONArray pointsArray = params.getJSONArray("points");
                int size = pointsArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = pointsArray.getJSONObject(i);
                    boundList.add(new LatLng(obj.getDouble("latitude"), obj.getDouble("longitude")));
                }

                int padding = 0;
                JSONArray paddingArray = params.optJSONArray("padding");
                if (paddingArray != null && paddingArray.length() > 0) {
                    // Only the first padding value is used, scaled by density: [10, 20] at density
                    // 2 gives 20 px.
                    padding = (int)(paddingArray.optDouble(0) * density);
                }

                if (!boundList.isEmpty()) {
                    LatLngBounds latLngBounds = new LatLngBounds.Builder().include(boundList).build();
                    getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding));
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Returns the visible bounds as "northeast" and "southwest" maps of latitude and longitude.
     */
    public Map<String, Object> getMapRegion() {
        Map<String, Object> mapRegion = new HashMap<>();
        LatLngBounds latLngBounds = getProjection().getVisibleRegion().getLatLngBounds();

        LatLng northeast = latLngBounds.getNortheast();
        Map<String, Object> northeastMap = new HashMap<>();
        northeastMap.put("latitude", northeast.getLatitude());
        northeastMap.put("longitude", northeast.getLongitude());
        mapRegion.put("northeast", northeastMap);

        LatLng southwest = latLngBounds.getSouthwest();
        Map<String, Object> southwestMap = new HashMap<>();
        southwestMap.put("latitude", southwest.getLatitude());
        southwestMap.put("longitude", southwest.getLongitude());
        mapRegion.put("southwest", southwestMap);

        return mapRegion;
    }


    /**
     * Returns null when "mapId" is missing; the result of the initial updateMapState is not
     * checked.
     */
    public static NativeMapView create(Context context, AppEngineContext appEngineContext, JSONObject params, CameraChangeListener listener) {
        NativeMapView mapView = new NativeMapView(context, appEngineContext, listener);
        try {
            mapView.setMapId(params.getInt("mapId"));
        } catch (JSONException e) {
            return null;
        }
        mapView.updateMapState(params);
        return mapView;
    }


    /**
     * Both callbacks carry only the map id; callers read camera state through
     * getMapCenterLocation, getMapZoomLevel or getMapRegion.
     */
    public interface CameraChangeListener {

        void onCameraChange(int mapId);

        void onCameraChangeFinish(int mapId);
    }

    /**
     * data is the marker's "data" string, or "" when none was stored.
     */
    public interface MarkerClickListener {

        void onMarkerClick(int mapId, String data);
    }

    public interface ControlClickListener {

        void onControlClick(int mapId, String data);
    }
}
