/*
 * Base for picker contents: a horizontal LinearLayout that subclasses fill with wheels and read
 * back through getValue. Every constructor draws indicatorDrawable, a small bitmap with two green
 * lines, which subclasses can set as a wheel's background to frame the middle row.
 */
package com.pelnefen.app.engine.ui.component.picker.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galrenex.leto.game.base.utils.DensityUtil;

public abstract class PickerView<T> extends LinearLayout {

    public static final String TAG = PickerView.class.getSimpleName();

    protected Drawable indicatorDrawable;

    public PickerView(Context context) {
        super(context);
        initView();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {


        // The lines at y 50 and 100 split the 150-pixel-tall bitmap into thirds, so stretched over
        // a wheel they mark its middle third. ARGB_4444 keeps the rest transparent.
        Bitmap bitmap = Bitmap.createBitmap(10, 150, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(0xff32b531);
        paint.setStrokeWidth(2.0f);

        canvas.drawLine(0, 50, 10, 50, paint);
        canvas.drawLine(0, 100, 10, 100, paint);
        canvas.save();

        indicatorDrawable = new BitmapDrawable(this.getContext().getResources(),bitmap);

        setOrientation(LinearLayout.HORIZONTAL);
    }

    public abstract T getValue();

    /**
     * 50 dp in pixels, the same row height that SinglePicker and its adapter use.
     */
    public int getPickerHeight() {
        return DensityUtil.dip2px(getContext(), 50);
    }

}
