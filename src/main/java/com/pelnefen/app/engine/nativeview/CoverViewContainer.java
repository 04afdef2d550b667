/*
 * A frame layout that wraps an inner view and adds web-style decoration and touch hit-testing.
 * applyStyle reads style values from JSON, converts dp sizes to pixels and passes them to a view
 * through its VideoViewListener setters. For this container, dispatchDraw then clips to rounded
 * corners, fills the background and strokes the border, while dispatchTouchEvent drops presses
 * that land outside the rounded corners. findCoverAt walks nested containers to decide whether a
 * point lands on a cover, and while the device is in landscape, full-screen mode is forced on.
 */
package com.pelnefen.app.engine.nativeview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoverViewContainer extends FrameLayout implements VideoViewListener {
    private View innerView;
    private boolean fullScreen;
    /**
     * Holds fullScreen as it was before entering landscape, so it can be restored on leaving.
     */
    private boolean savedFullScreen;
    private boolean inLandscape;
    private Paint borderPaint = new Paint();
    /**
     * Pixel sizes and packed colors set through the setters; a zero means no fill, no border or
     * square corners.
     */
    int bgColor;
    int borderWidth;
    int borderColor;
    int borderRadius;

    public CoverViewContainer(Context context, View innerView) {
        this(context, innerView, false);
    }

    public CoverViewContainer(Context context, View innerView, boolean fullScreen) {
        super(context);
        this.innerView = innerView;
        this.fullScreen = fullScreen;
        addView(this.innerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Only the first landscape change saves the old value, so repeated landscape configs
            // cannot overwrite it before portrait restores it.
            if (!inLandscape) {
                savedFullScreen = fullScreen;
            }
            inLandscape = true;
            fullScreen = true;
        } else if (inLandscape) {
            fullScreen = savedFullScreen;
            inLandscape = false;
        }
    }

    public final View getInnerView() {
        return innerView;
    }
    @SuppressWarnings("unchecked")
    public final <T extends View> T findView(Class<T> clazz){
        try{
            // Matches when the inner view's class is clazz or a subtype of it; a null inner view
            // throws inside the try and ends in null.
            if(clazz.isAssignableFrom(this.innerView.getClass())){
                return (T) this.innerView;
            }
        }catch(Exception ignored){
        }
        return null;
    }

    /**
     * A clickable inner view receives isCover through setConsumeTouch and reports whether a click
     * fired; any other inner view counts as a hit.
     */
    private boolean handleInnerCover(boolean isCover){
        if(getInnerView() instanceof ClickableView) {
            ((ClickableView) getInnerView()).setConsumeTouch(isCover);
            return ((ClickableView) getInnerView()).isClickTriggered();
        }else{
            return true;
        }
    }

    public final boolean findCoverAt(int offsetX, int offsetY, boolean isCover){
        // The non-short-circuit & runs handleInnerCover on every call, so setConsumeTouch is
        // updated even when not in full screen.
        if(fullScreen & handleInnerCover(isCover)){
            return true;
        }
        Rect rect = new Rect();
        int childCount = getChildCount();
        // Children are checked from last to first, topmost first, and the first container whose
        // on-screen rect holds the point settles the answer by recursion; other views under the
        // point are skipped.
        for (int i = childCount - 1; i >= 0; i--) {
            rect.setEmpty();
            View child = getChildAt(i);
            child.getGlobalVisibleRect(rect);
            if (rect.contains(offsetX, offsetY) && child instanceof CoverViewContainer) {
                CoverViewContainer _child = (CoverViewContainer) child;
                return _child.findCoverAt(offsetX, offsetY, isCover);
            }
        }
        return false;
    }

    public static void applyStyle(View view, JSONObject data) {
        if (view == null || data == null) {
            return;
        }
        boolean changed = false;
        int bgColor = ColorUtil.parseRgba(data.optString("bgColor", "#00000000"));
        int borderRadius = DensityUtil.dip2px(view.getContext(), data.optInt("borderRadius", 0));
        int borderWidth = DensityUtil.dip2px(view.getContext(), data.optInt("borderWidth", 0));
        int borderColor = ColorUtil.parseRgba(data.optString("borderColor", "#00000000"));

        // Colors, radius and border width reach only views that implement the listener, this
        // container among them.
        if (view instanceof VideoViewListener){
            VideoViewListener _view = (VideoViewListener)view;
            _view.setBgColor(bgColor);
            _view.setBorderRadius(borderRadius);
            _view.setBorderWidth(borderWidth);
            _view.setBorderColor(borderColor);
            changed = true;
        }

        try {
            // getDouble throws when opacity is missing or not numeric, which skips it; values
            // outside 0 to 1 are ignored.
            float opacity = (float) data.getDouble("opacity");
            if (opacity >= 0 && opacity <= 1) {
                view.setAlpha(opacity);
                changed = true;
            }
        } catch (JSONException ignored) {
        }

        // padding is given as [top, right, bottom, left]
        JSONArray padding = data.optJSONArray("padding");
        // Any other length leaves padding untouched.
        if (padding != null && padding.length() == 4) {
            int padding_left = DensityUtil.dip2px(view.getContext(), padding.optInt(3));
            int padding_top = DensityUtil.dip2px(view.getContext(), padding.optInt(0));
            int padding_right = DensityUtil.dip2px(view.getContext(), padding.optInt(1));
            int padding_bottom = DensityUtil.dip2px(view.getContext(), padding.optInt(2));
            view.setPadding(
                    padding_left,
                    padding_top,
                    padding_right,
                    padding_bottom
            );
        }

        // Padding never sets changed, so invalidate runs only after style or opacity updates.
        if(changed){
            view.invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Ignore a press that lands outside the rounded corners
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float x = ev.getX();
            float y = ev.getY();
            // A press in a corner square is rejected when it lies farther than the radius from
            // that corner's arc center: with radius 20, (2, 2) gives 324 + 324 = 648 > 400 and is
            // dropped, while (10, 10) gives 200 and passes.
            if (borderRadius > 0) {
                double d = Math.pow(borderRadius, 2);
                float width = getWidth();
                float height = getHeight();
                if (x < borderRadius) {
                    if (y < borderRadius) {
                        if (Math.pow(borderRadius - y, 2) + Math.pow(borderRadius - x, 2) > d) {
                            // Returning false on the down event means the rest of that gesture is
                            // not sent to this container.
                            return false;
                        }
                    } else if (y > height - borderRadius) {
                        if (Math.pow(y + borderRadius - height, 2) + Math.pow(borderRadius - x, 2) > d) {
                            return false;
                        }
                    }
                } else if (x > width - borderRadius) {
                    if (y < borderRadius) {
                        if (Math.pow(borderRadius - y, 2) + Math.pow(x + borderRadius - width, 2) > d) {
                            return false;
                        }
                    } else if (y > height - borderRadius) {
                        if (Math.pow(borderRadius + y - height, 2) + Math.pow(x + borderRadius - width, 2) > d) {
                            return false;
                        }
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // restoreCount works only as a flag for a pending canvas save; at most one save is open at
        // a time, so each path ends with a single matching restore.
        Integer restoreCount = borderRadius > 0 ? 1 : null;
        if (restoreCount != null) {
            canvas.save();
            Path path = new Path();
            RectF rect = new RectF(0, 0, getWidth(), getHeight());
            path.addRoundRect(rect, borderRadius, borderRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        if (bgColor != 0) {
            canvas.drawColor(bgColor);
        }

        if (borderWidth > 0) {
            // The stroke is centered on its rect, so insetting by half the width keeps it inside
            // the view; with width 4 the rect starts at 2.
            float halfBorderWidth = borderWidth / 2f;
            RectF rectF = new RectF(halfBorderWidth, halfBorderWidth, getWidth() - halfBorderWidth, getHeight() - halfBorderWidth);
            canvas.drawRoundRect(rectF, borderRadius, borderRadius, borderPaint);
            // The outer clip is popped before the inner one is pushed, which keeps only one save
            // open.
            if (restoreCount != null) {
                canvas.restore();
            }
            restoreCount = 1;

            // Keep children inside the border
            canvas.save();
            Path path = new Path();
            float radius = 0;
            // Inner corners shrink by the border width, so radius 20 with width 4 gives 16; once
            // the width reaches the radius, the inner clip has square corners.
            if (borderRadius > 0 && (borderRadius - borderWidth > 0)) {
                radius = borderRadius - borderWidth;
            }
            RectF clipRect = new RectF(borderWidth, borderWidth, getWidth() - borderWidth,
                    getHeight() - borderWidth);
            path.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        // Children draw inside whichever clip is current: the rounded outline, the inside of the
        // border, or none.
        super.dispatchDraw(canvas);
        if (restoreCount != null) {
            canvas.restore();
        }
    }

    @Override
    public void setBgColor(int bgColor) {
        // The setters only store values and never invalidate, so changes show on the next redraw.
        this.bgColor = bgColor;
    }

    @Override
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        this.borderPaint.setColor(borderColor);
    }

    @Override
    public void setBorderRadius(int borderRadius) {
        this.borderRadius = borderRadius;
    }

    @Override
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        this.borderPaint.setStrokeWidth(borderWidth);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStyle(Paint.Style.STROKE);
    }
}
