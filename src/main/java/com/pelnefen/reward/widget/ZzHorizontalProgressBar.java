package com.pelnefen.reward.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向圆角进度条：灰色底，已完成的 progress/max 部分为红色。
 */
public class ZzHorizontalProgressBar extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;

    public ZzHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
        progressPaint.setColor(Color.rgb(0xFF, 0x00, 0x36));
    }

    public void setMax(int max) {
        this.max = Math.max(0, max);
        invalidate();
    }

    public int getMax() {
        return max;
    }

    /** 进度，限定在 [0, max]。 */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, r, r, bgPaint);
        if (max > 0 && progress > 0) {
            rect.right = getWidth() * (progress / (float) max);
            canvas.drawRoundRect(rect, r, r, progressPaint);
        }
    }
}
