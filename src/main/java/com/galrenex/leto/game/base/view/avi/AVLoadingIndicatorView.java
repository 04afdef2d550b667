package com.galrenex.leto.game.base.view.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading spinner: a ring of balls whose brightness and size run around the ring
 * ("BallSpinFadeLoaderIndicator", the one indicator the platform uses).
 */
public class AVLoadingIndicatorView extends View {
    public static final String BALL_SPIN_FADE_LOADER = "BallSpinFadeLoaderIndicator";
    private static final int BALLS = 8;
    private static final long PERIOD_MS = 1000;

    private final Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String _indicator = BALL_SPIN_FADE_LOADER;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _paint.setColor(Color.WHITE);
        _paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Chooses the indicator by its name; names other than the ball spinner are not drawn.
     */
    public void setIndicator(String name) {
        _indicator = name;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        _paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!BALL_SPIN_FADE_LOADER.equals(_indicator)) {
            return;
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float maxRadius = size / 10f;
        float ring = size / 2f - maxRadius;
        float phase = (System.currentTimeMillis() % PERIOD_MS) / (float) PERIOD_MS;
        int baseAlpha = Color.alpha(_paint.getColor());
        for (int i = 0; i < BALLS; i++) {
            double angle = 2 * Math.PI * i / BALLS;
            // the ball the phase points at is the brightest and largest; the ones behind it fade
            float behind = ((phase * BALLS - i) % BALLS + BALLS) % BALLS / BALLS;
            float scale = 1f - 0.6f * behind;
            _paint.setAlpha((int) (baseAlpha * (1f - 0.7f * behind)));
            canvas.drawCircle(cx + (float) (ring * Math.cos(angle)), cy + (float) (ring * Math.sin(angle)), maxRadius * scale, _paint);
        }
        _paint.setAlpha(baseAlpha);
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
