// Stand-in for the Tencent map SDK (com.tencent.mapsdk / com.tencent.tencentmap, not served): a tile-less map
// view. It draws a plain ground with the circles, lines and markers at their places, pans by dragging and tells
// the marker listener about taps on a marker; no map tiles are fetched.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.tencent.mapsdk.raster.model.BitmapDescriptor;
import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.Polyline;
import com.tencent.mapsdk.raster.model.PolylineOptions;

public class MapView extends FrameLayout {
    private final TencentMap map;
    private final UiSettings uiSettings = new UiSettings();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
        map = new TencentMap(this);
    }

    public TencentMap getMap() {
        return map;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(map);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        map.markers.clear();
        map.polylines.clear();
        map.circles.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xFFEEF0E6);
        paint.setPathEffect(null);
        for (Circle circle : map.circles) {
            CircleOptions o = circle.getOptions();
            float[] c = map.toScreen(o.getCenter());
            float r = (float) (o.getRadius() / map.metresPerPixel());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(o.getFillColor());
            canvas.drawCircle(c[0], c[1], r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(o.getStrokeWidth());
            paint.setColor(o.getStrokeColor());
            canvas.drawCircle(c[0], c[1], r, paint);
        }
        for (Polyline line : map.polylines) {
            PolylineOptions o = line.getOptions();
            Path path = new Path();
            boolean first = true;
            for (LatLng p : o.getPoints()) {
                float[] s = map.toScreen(p);
                if (first) {
                    path.moveTo(s[0], s[1]);
                    first = false;
                } else {
                    path.lineTo(s[0], s[1]);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(o.getWidth());
            paint.setColor(o.getColor());
            paint.setPathEffect(o.isDottedLine() ? new DashPathEffect(new float[]{o.getWidth() * 2, o.getWidth() * 2}, 0) : null);
            canvas.drawPath(path, paint);
        }
        paint.setPathEffect(null);
        for (Marker marker : map.markers) {
            if (marker.getPosition() == null) {
                continue;
            }
            MarkerOptions o = marker.getOptions();
            float[] s = map.toScreen(marker.getPosition());
            Bitmap bitmap = bitmapOf(o.getIcon());
            canvas.save();
            canvas.rotate(o.getRotation(), s[0], s[1]);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, s[0] - bitmap.getWidth() * o.getAnchorU(),
                        s[1] - bitmap.getHeight() * o.getAnchorV(), paint);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFE53935);
                canvas.drawCircle(s[0], s[1], 6 * density, paint);
            }
            canvas.restore();
            if (marker.isInfoWindowShown() && marker.getTitle() != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFF222222);
                paint.setTextSize(13 * density);
                canvas.drawText(marker.getTitle(), s[0] - paint.measureText(marker.getTitle()) / 2,
                        s[1] - 12 * density, paint);
            }
        }
    }

    private Bitmap bitmapOf(BitmapDescriptor icon) {
        if (icon == null) {
            return null;
        }
        if (icon.getBitmap() != null) {
            return icon.getBitmap();
        }
        return icon.getResId() != 0 ? BitmapFactory.decodeResource(getResources(), icon.getResId()) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && uiSettings.scrollGestures
                        && Math.hypot(ev.getX() - downX, ev.getY() - downY) > slop) {
                    dragging = true;
                }
                if (dragging) {
                    map.panBy(ev.getX() - lastX, ev.getY() - lastY);
                }
                lastX = ev.getX();
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.cameraSettled();
                } else {
                    tapAt(ev.getX(), ev.getY());
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void tapAt(float x, float y) {
        if (map.markerClickListener == null) {
            return;
        }
        float reach = 24 * density;
        Marker nearest = null;
        double best = reach;
        for (Marker marker : map.markers) {
            if (marker.getPosition() == null) {
                continue;
            }
            float[] s = map.toScreen(marker.getPosition());
            double d = Math.hypot(s[0] - x, s[1] - y);
            if (d <= best) {
                best = d;
                nearest = marker;
            }
        }
        if (nearest != null) {
            map.markerClickListener.onMarkerClick(nearest);
        }
    }
}
