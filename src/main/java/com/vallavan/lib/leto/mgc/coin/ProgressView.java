package com.vallavan.lib.leto.mgc.coin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress grows, over a background disc and a ring track.
 */
public class ProgressView extends View {
    private final Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF _oval = new RectF();
    private int _ringBgColor = 0x80000000;
    private int _ringColor = 0xFFF7453C;
    private int _backgroundColor = Color.TRANSPARENT;
    private float _radius;
    private float _ringWidth = 8;
    private int _totalProgress = 100;
    private int _progress;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRingBgColor(int color) {
        _ringBgColor = color;
        invalidate();
    }

    public void setRingColor(int color) {
        _ringColor = color;
        invalidate();
    }

    public void setBackgroudColor(int color) {
        _backgroundColor = color;
        invalidate();
    }

    /** the ring's radius in px (to the middle of the ring); 0 fits the view */
    public void setRadius(float radius) {
        _radius = radius;
        invalidate();
    }

    public void setRingWidth(float width) {
        _ringWidth = width;
        invalidate();
    }

    public void setTotalProgress(int total) {
        _totalProgress = total;
        invalidate();
    }

    public void setProgress(int progress) {
        _progress = Math.max(0, Math.min(progress, _totalProgress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = _radius > 0 ? _radius : Math.min(cx, cy) - _ringWidth / 2;
        _paint.setStyle(Paint.Style.FILL);
        _paint.setColor(_backgroundColor);
        canvas.drawCircle(cx, cy, radius, _paint);
        _paint.setStyle(Paint.Style.STROKE);
        _paint.setStrokeWidth(_ringWidth);
        _paint.setColor(_ringBgColor);
        canvas.drawCircle(cx, cy, radius, _paint);
        if (_totalProgress > 0 && _progress > 0) {
            _paint.setColor(_ringColor);
            _oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(_oval, -90, 360f * _progress / _totalProgress, false, _paint);
        }
    }
}
